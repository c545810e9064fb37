// Stand-in for the Singular SDK (com.singular.sdk.Singular), which no registry here serves.
// Events are written to the log only; nothing leaves the process.
package com.singular.sdk;

import android.util.Log;

import java.util.Arrays;

public final class Singular {
    private Singular() {
    }

    /** args alternate key and value. */
    public static boolean event(String name, Object... args) {
        Log.d("Singular", "event " + name + " " + Arrays.toString(args));
        return true;
    }
}
