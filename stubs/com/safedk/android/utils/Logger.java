// Stand-in for SafeDK's Logger (com.safedk.android.utils.Logger), a tool's injected logging call
// left in the project code; no registry serves it. It writes to the debug log only.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
