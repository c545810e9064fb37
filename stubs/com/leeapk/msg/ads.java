// Stand-in for com.leeapk.msg.ads, a leftover of a modified build that showed its own message
// (called from MenuActivity). It shows nothing.
package com.leeapk.msg;

import android.content.Context;

public final class ads {
    private ads() {
    }

    public static void ShowMyMsg(Context context) {
    }
}
