package app.capture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The session-capture switches UserXSdk reads: manualMode = initialised in manual session mode,
 * manualStartAccepted = manual session start accepted, trackingStarted = tracking started,
 * triggerMode = trigger mode, markedForUpload = current session marked to upload.
 */
public final class FeatureFlags {
    public final AtomicBoolean manualMode = new AtomicBoolean();
    public final AtomicBoolean manualStartAccepted = new AtomicBoolean();
    public final AtomicBoolean trackingStarted = new AtomicBoolean();
    public final AtomicBoolean triggerMode = new AtomicBoolean();
    public final AtomicBoolean markedForUpload = new AtomicBoolean();

    /** Whether the SDK runs in manual session mode. */
    public boolean isManualMode() {
        return manualMode.get();
    }

    /** Whether sessions upload only when marked (trigger mode). */
    public boolean isTriggerMode() {
        return triggerMode.get();
    }

    /** Whether the settings allow screen recording. */
    public static boolean isScreenRecordingAllowed() {
        return PreferencesStore.instance.preferences.getBoolean("ALLOW_SCREEN_RECORDING", false);
    }
}
