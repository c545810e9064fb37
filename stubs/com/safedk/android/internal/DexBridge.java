// Stand-in for SafeDK's DexBridge (com.safedk.android.internal.DexBridge), a tool's injected hook
// left in the project code; no registry serves it. It does nothing.
package com.safedk.android.internal;

import android.content.Context;

public final class DexBridge {
    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
    }
}
