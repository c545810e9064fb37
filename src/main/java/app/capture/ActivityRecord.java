package app.capture;

import android.app.Activity;

/**
 * The last activity found resumed: the framework's record object (read for its paused flag), the
 * activity and its name, and when it was checked.
 */
public final class ActivityRecord {
    public long timestamp;
    public final Object record;
    public Activity activity;
    public final String name;
    public final boolean alwaysActive;

    public ActivityRecord(long timestamp, Object record, Activity activity, String name, boolean alwaysActive) {
        this.timestamp = timestamp;
        this.record = record;
        this.activity = activity;
        this.name = name;
        this.alwaysActive = alwaysActive;
    }
}
