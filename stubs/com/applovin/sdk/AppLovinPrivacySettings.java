// Stand-in for the AppLovin SDK privacy settings (com.applovin.sdk.AppLovinPrivacySettings): the
// values are kept in memory only.
package com.applovin.sdk;

import android.content.Context;

/**
 * Each setter stores its flag in a static field and ignores the Context; each getter returns false
 * until its flag is set.
 */
public final class AppLovinPrivacySettings {
    private static volatile boolean hasUserConsent;
    private static volatile boolean isAgeRestrictedUser;
    private static volatile boolean doNotSell;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean value, Context context) {
        hasUserConsent = value;
    }

    public static boolean hasUserConsent(Context context) {
        return hasUserConsent;
    }

    public static void setIsAgeRestrictedUser(boolean value, Context context) {
        isAgeRestrictedUser = value;
    }

    public static boolean isAgeRestrictedUser(Context context) {
        return isAgeRestrictedUser;
    }

    public static void setDoNotSell(boolean value, Context context) {
        doNotSell = value;
    }

    public static boolean isDoNotSell(Context context) {
        return doNotSell;
    }
}
