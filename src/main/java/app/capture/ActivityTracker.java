/*
 * Tracks the foreground activity and links the app lifecycle to session recording. A resume makes
 * an activity current, records a RESUME event, registers the screen and resumes the recorder. A
 * pause records a PAUSE event and schedules a one-second timer that pauses the recorder unless
 * another resume cancels it. The static getCurrentActivity answers from a cached record or scans
 * the framework's activity records by reflection. Setting stopped turns resume and pause into
 * no-ops.
 */
package app.capture;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks, ScreenshotCallback {

    /**
     * Last activity handed out and when it was last confirmed; getCurrentActivity reads it first.
     */
    public static ActivityRecord cachedRecord;
    /**
     * Last paused activity and its pause time; the scan skips it for 300 ms.
     */
    public static ActivityRecord pendingRecord;
    public static String activityName;

    public static Activity getCurrentActivity() {
        try {
            if (cachedRecord != null) {
                final Object record = cachedRecord.record;
                if (cachedRecord.alwaysActive || record != null) {
                    final long elapsed = System.currentTimeMillis() - cachedRecord.timestamp;

                    // Within 50 ms of the last check, in either clock direction, the cached
                    // activity is returned with no reflection.
                    if (Math.abs(elapsed) < 50) {
                        SystemClock.elapsedRealtime();
                        return cachedRecord.activity;
                    }

                    // An alwaysActive record skips the paused read; for others a false paused
                    // field renews the timestamp.
                    final boolean paused = !cachedRecord.alwaysActive && (Boolean) ReflectionUtils.getFieldValue("paused", record);
                    if (!paused) {
                        cachedRecord.timestamp = System.currentTimeMillis();
                        SystemClock.elapsedRealtime();
                        return cachedRecord.activity;
                    }
                }

                // Reached when the record is paused or has no framework record; an exception above
                // jumps straight to the scan.
                cachedRecord = null;
            }
        } catch (Throwable e) {

        }

        try {
            // Slow path: returns the first activity record whose paused field is false and whose
            // activity is set; any reflection failure ends in null.
            final Class<?> atClass = ReflectionUtils.findClass("android.app.ActivityThread");

            final Object activityThread = ReflectionUtils.findMethod(atClass, "currentActivityThread").invoke(null);

            final Map mActivities = (Map) ReflectionUtils.getFieldValue("mActivities", activityThread);

            if (mActivities != null && !mActivities.isEmpty()) {
                for (final Object activityRecord : mActivities.values()) {
                    boolean paused = (Boolean) ReflectionUtils.getFieldValue("paused", activityRecord);

                    if (!paused) {
                        final Activity activity = (Activity) ReflectionUtils.getFieldValue("activity", activityRecord);

                        if (activity != null) {
                            // Matched by toString, a just-paused activity may still read as not
                            // paused; e.g. paused at t=1000, it is skipped at t=1200 and eligible
                            // again from t=1300.
                            if (pendingRecord != null && VersionUtils.areEqual(pendingRecord.name, activity.toString())
                                    && System.currentTimeMillis() - pendingRecord.timestamp < 300) {
                                continue;
                            }

                            SystemClock.elapsedRealtime();
                            cachedRecord = new ActivityRecord(System.currentTimeMillis(), activityRecord, activity, activity.toString(), false);

                            UserXLog.logInfo("ActivityService", "activity found " + activity);
                            return activity;
                        }
                    }
                }
            }

        } catch (Throwable th) {
        }

        return null;
    }



    /** True while an activity of the session is resumed. */
    public boolean tracking;
    /** Set by a full stop; lifecycle events are then ignored. */
    public boolean stopped;
    public ScreenshotWatcher screenshotWatcher;
    public FragmentScreenCallbacks fragmentCallbacks;
    public WeakReference<Activity> activity = new WeakReference<>(null);

    /**
     * Remembers activity as the current one; it is then returned by getCurrentActivity until it
     * pauses.
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // A null activity only clears the weak reference; cachedRecord and activityName keep their
        // old values.
        if (activity != null) {
            activityName = activity.getClass().getName();
            // With alwaysActive true and no framework record, the fast path returns it without
            // reflection until a pause of that activity or reset drops it.
            cachedRecord = new ActivityRecord(System.currentTimeMillis(), null, activity, activity.toString(), true);
        }
    }

    /**
     * Clears tracking and both static records so the next lookup scans; stopped, the watcher and
     * activityName stay as they are.
     */
    public void reset() {
        tracking = false;
        activity = new WeakReference<>(null);
        cachedRecord = null;
        pendingRecord = null;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (stopped) {
            return;
        }
        tracking = true;
        setActivity(activity);
        final InactivityTimer timer = InactivityTimer.getInstance();
        // Cancels the task from the last pause, so a resume inside that second keeps recording
        // running.
        if (timer.task != null) {
            timer.task.cancel();
        }
        // Unregistering first avoids registering the same callbacks twice on a repeated resume;
        // true also covers child fragments.
        if (fragmentCallbacks != null && activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentCallbacks, true);
        }
        if (screenshotWatcher == null) {
            try {
                screenshotWatcher = new ScreenshotWatcher(activity.getContentResolver(), this);
            } catch (Throwable e) {
                UserXLog.error("UserXActivityLifecycleCallbacks", "Unable to register screenshot watcher! " + e.getMessage());
            }
        }
        SessionRecorder.recordEvent("ACTIVITY", LifecycleState.RESUME.name(), activity.getClass().getName());
        // A pending screen name, when set, is used instead of the activity's simple class name.
        ScreenRegistry.register(ScreenRegistry.pendingScreen != null ? ScreenRegistry.pendingScreen : activity.getClass().getSimpleName());
        if (UserXSdk.current != null && UserXSdk.current.screenRecorder != null && UserXSdk.current.screenRecorder.recorder != null) {
            UserXSdk.current.screenRecorder.recorder.resume();
        }
    }

    /**
     * The paused activity is skipped by getCurrentActivity for 300 ms. When no activity resumes
     * within a second, the app is in the background: recording pauses.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (stopped) {
            return;
        }
        pendingRecord = new ActivityRecord(System.currentTimeMillis(), null, activity, activity.toString(), false);
        // Identity check: a different activity that has already resumed stays cached.
        if (cachedRecord != null && cachedRecord.activity == activity) {
            cachedRecord = null;
        }
        SessionRecorder.recordEvent("ACTIVITY", LifecycleState.PAUSE.name(), activity.getClass().getName());
        InactivityTimer.getInstance().restart(1000L, new Runnable() {
            @Override
            public void run() {
                tracking = false;
                if (UserXSdk.current != null && UserXSdk.current.screenRecorder != null && UserXSdk.current.screenRecorder.recorder != null) {
                    UserXSdk.current.screenRecorder.recorder.pause();
                }
            }
        });
    }

    @Override
    public void onScreenshot(String path) {
        // The event carries the current screen name, not the file path.
        SessionRecorder.recordEvent("SCREENSHOT", "screen", ScreenRegistry.currentScreen);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity check, so destroying another activity leaves the reference; cachedRecord is not
        // touched.
        if (this.activity.get() == activity) {
            this.activity = new WeakReference<>(null);
        }
    }
}
