package app.capture;

import android.app.Activity;
import android.os.SystemClock;

import java.util.Map;

public final class ActivityTracker {

    public static ActivityRecord cachedRecord;
    public static ActivityRecord pendingRecord;
    public static String activityName;

    /**
     * Returns the resumed activity. It uses the cached record when it can and otherwise scans
     * ActivityThread.mActivities by reflection; any reflection failure yields null.
     */
    public static Activity getCurrentActivity() {
        try {
            if (cachedRecord != null) {
                final Object record = cachedRecord.record;
                if (cachedRecord.alwaysActive || record != null) {
                    final long elapsed = System.currentTimeMillis() - cachedRecord.timestamp;

                    // Within 50 ms of the last check the cache is trusted without reading the
                    // pause flag. Math.abs also covers a clock set backwards.
                    if (Math.abs(elapsed) < 50) {
                        SystemClock.elapsedRealtime();
                        return cachedRecord.activity;
                    }

                    // alwaysActive records skip the pause check.
                    final boolean paused = !cachedRecord.alwaysActive && (Boolean) ReflectionUtils.getFieldValue("paused", record);
                    if (!paused) {
                        cachedRecord.timestamp = System.currentTimeMillis();
                        SystemClock.elapsedRealtime();
                        return cachedRecord.activity;
                    }
                }

                // Reached when the record is paused, or has no record object and is not
                // alwaysActive.
                cachedRecord = null;
            }
        } catch (Throwable e) {

        }

        try {
            final Class<?> atClass = ReflectionUtils.findClass("android.app.ActivityThread");

            final Object activityThread = ReflectionUtils.findMethod(atClass, "currentActivityThread").invoke(null);

            final Map mActivities = (Map) ReflectionUtils.getFieldValue("mActivities", activityThread);

            if (mActivities != null && !mActivities.isEmpty()) {
                for (final Object activityRecord : mActivities.values()) {
                    boolean paused = (Boolean) ReflectionUtils.getFieldValue("paused", activityRecord);

                    if (!paused) {
                        final Activity activity = (Activity) ReflectionUtils.getFieldValue("activity", activityRecord);

                        if (activity != null) {
                            // Skips the pendingRecord activity for 300 ms after its timestamp, so
                            // the scan moves on to another unpaused activity.
                            if (pendingRecord != null && VersionUtils.areEqual(pendingRecord.name, activity.toString())
                                    && System.currentTimeMillis() - pendingRecord.timestamp < 300) {
                                continue;
                            }

                            SystemClock.elapsedRealtime();
                            cachedRecord = new ActivityRecord(System.currentTimeMillis(), activityRecord, activity, activity.toString(), false);

                            Logger2.logInfo("ActivityService", "activity found " + activity);
                            return activity;
                        }
                    }
                }
            }

        } catch (Throwable th) {
        }

        return null;
    }


}
