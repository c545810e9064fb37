// Stand-in for Yandex AppMetrica (com.yandex.metrica.YandexMetrica), which no registry here serves.
// Events are written to the log only; nothing leaves the process.
package com.yandex.metrica;

import android.util.Log;

import java.util.Map;

public final class YandexMetrica {
    private YandexMetrica() {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.d("AppMetrica", "reportEvent " + eventName + " " + attributes);
    }

    /** There is no buffer to send. */
    public static void sendEventsBuffer() {
    }
}
