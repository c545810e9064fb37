/*
 * Fans each analytics event out to Firebase Analytics, Yandex Metrica and, for two event names,
 * Singular. Every SDK call catches both Exception and NoClassDefFoundError, so a failing or absent
 * library skips only its own sink. logEvent sends the bare name. The other entry points build a
 * map and go through sendEvent, which adds time fields, makes a Bundle for Firebase and hands the
 * map to Yandex and Singular.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.singular.sdk.Singular;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import org.smartsdk.SmartManager;

public class Analytics {
	public static void logEvent(final Context context, final String event) {
		try {
			FirebaseAnalytics.getInstance(context).logEvent(event, null);
		}
		catch (NoClassDefFoundError | Exception e) {
			// Ignore
		}
		try {
			long now = System.currentTimeMillis();
			// Splits wall-clock time into whole seconds and leftover milliseconds: now = 12345
			// gives timestamp 12 and millis 345.
			final long timestamp = now / 1000;
			final long millis = now - (timestamp * 1000);
			YandexMetrica.reportEvent(event, new HashMap<String, Object>() {
				{
					put("timestamp", timestamp);
					put("millis", millis);
				}
			});
		}
		catch (NoClassDefFoundError | Exception e) {
			// Ignore
		}
	}

	public static void logEventWithParam(final Context context, final String event, final String key1, final Object value1) {
		// sendEvent copies this map, so a key1 of timestamp, millis or millisSinceInit is
		// overwritten there.
		sendEvent(context, event, new HashMap<String, Object>() {
			{
				put(key1, value1);
			}
		});
	}

	public static void logEventWithParams(final Context context, final String event, final String key1, final Object value1, final String key2, final Object value2) {
		sendEvent(context, event, new HashMap<String, Object>() {
			{
				put(key1, value1);
				put(key2, value2);
			}
		});
	}

	public static void sendEvent(final Context context, final String event, Map<String, Object> params1) {
		long now = System.currentTimeMillis();
		final long timestamp = now / 1000;
		final long millis = now - (timestamp * 1000);
		// Copying leaves the caller's map unchanged; null gives an empty map.
		Map<String, Object> params = params1 == null ? new HashMap<String, Object>() : new HashMap<>(params1);
		params.put("timestamp", timestamp);
		params.put("millis", millis);
		boolean smartManagerFlag = SmartManager.a;
		long millisSinceInit;
		// Both reads of SmartManager.m happen under one lock on SmartManager.class.
		synchronized (SmartManager.class) {
			long initTime = SmartManager.m;
			millisSinceInit = -1L;
			// -1 means the SDK has not recorded its start time yet
			if (initTime != -1L) {
				// nanoTime is cut to whole milliseconds before subtracting: a nanoTime of
				// 5000000000 and a stored 4200 give 800.
				millisSinceInit = System.nanoTime() / 1000000L - SmartManager.m;
			}
		}
		params.put("millisSinceInit",millisSinceInit);
		Log.d("TR@CK_Events", "Sending event " + event + " after " + millisSinceInit + "ms");
		Bundle bundle = new Bundle();
		// Null and values of any other type are left out of the Bundle but still reach Yandex and
		// Singular.
		for (String key : params.keySet()) {
			Object objValue = params.get(key);
			if (objValue instanceof String) {
				bundle.putString(key, (String) objValue);
			} else if (objValue instanceof Byte) {
				bundle.putByte(key, (Byte) objValue);
			} else if (objValue instanceof Short) {
				bundle.putShort(key, (Short) objValue);
			} else if (objValue instanceof Integer) {
				bundle.putInt(key, (Integer) objValue);
			} else if (objValue instanceof Long) {
				bundle.putLong(key, (Long) objValue);
			} else if (objValue instanceof Float) {
				bundle.putFloat(key, (Float) objValue);
			} else if (objValue instanceof Double) {
				bundle.putDouble(key, (Double) objValue);
			} else if (objValue instanceof Boolean) {
				bundle.putBoolean(key, (Boolean) objValue);
			}
		}
		try {
			FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
		}
		catch (NoClassDefFoundError | Exception e) {
			// Ignore
		}
		try {
			YandexMetrica.reportEvent(event, params);
		}
		catch (NoClassDefFoundError | Exception e) {
			// Ignore
		}
		if (event.equals("AdShowTry") || event.equals("SubscribeSuccess")) {
			try {
				// Alternating key and value slots in map iteration order: {a=1, b=2} becomes [a,
				// 1, b, 2].
				Object[] objArr = new Object[params.size() * 2];
				int i = 0;
				for (String key2 : params.keySet()) {
					objArr[i] = key2;
					i++;
					objArr[i] = params.get(key2);
					i++;
				}
				Singular.event(event, objArr);
			}
			catch (NoClassDefFoundError | Exception e) {
				// Ignore
			}
		}
	}

	public static void logEventWithExtras(Context context, String event, String key1, String subtype, String key2, Object payload, String key3, Number amount) {
		// sendEvent copies the entries into a plain HashMap, so the label, payload and amount
		// fields are not sent.
		AnalyticsParams map = new AnalyticsParams(key1, subtype, key2, payload, key3, amount);
		sendEvent(context, event, map);
	}

	public static void flushEvents() {
		try {
			YandexMetrica.sendEventsBuffer();
		}
		catch (NoClassDefFoundError | Exception e) {
			// Ignore
		}
	}
}
