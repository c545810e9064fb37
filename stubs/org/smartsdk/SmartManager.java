// Stand-in for SmartSDK's SmartManager (org.smartsdk.SmartManager), which no registry serves.
// The one-letter fields are the SDK's obfuscated settings, set and read by the project; their
// names stay as the callers write them. It counts launches, records its start time and tracks
// whether the app is in the background; it shows no ads.
package org.smartsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public final class SmartManager {
    private static final String PREFS = "smart_manager";

    public static boolean a;
    /** Whether the user has a purchase history. */
    public static boolean b;
    public static boolean c;
    public static boolean d;
    public static boolean e;
    public static long f;
    public static boolean g;
    public static boolean h;
    public static boolean i;
    public static boolean j;
    /** The user id. */
    public static String k;
    /** Start time in ms on the System.nanoTime clock, -1 until init. Read under the class lock. */
    public static long m = -1L;

    public static boolean debug;
    public static boolean isTestAccount;
    /** Minimum time between two interstitials in ms; 0 for none. */
    public static long minInterstitialInterval;

    private static boolean consentGranted;
    private static int startedActivities;
    private static boolean tracking;

    private SmartManager() {
    }

    public static void init(Context context) {
        synchronized (SmartManager.class) {
            m = System.nanoTime() / 1000000L;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt("launch_no", prefs.getInt("launch_no", 0) + 1).apply();
        Context app = context.getApplicationContext();
        if (app instanceof Application && !tracking) {
            tracking = true;
            ((Application) app).registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
    }

    public static void onConsentGranted(Context context) {
        consentGranted = true;
    }

    /** The number of this launch, counted by init; 0 before the first one. */
    public static int getLaunchNo(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("launch_no", 0);
    }

    /** True while no activity of the app is started. */
    public static synchronized boolean isBackground() {
        return startedActivities <= 0;
    }

    /** Called by the project when ad SDK start-up fails; there is nothing to undo here. */
    public static void c() {
    }

    private static final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (SmartManager.class) {
                startedActivities++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (SmartManager.class) {
                startedActivities--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
