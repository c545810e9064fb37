// Stand-in for com.ZackModz_R, a leftover of a modified build: its call replaced the interstitial
// load and show calls (ads/InterstitialAdService). It does nothing.
package com;

public final class ZackModz_R {
    private ZackModz_R() {
    }

    public static void Zack_Null() {
    }
}
