package app.capture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The session-capture switches UserXSdk reads: a = initialised in manual session mode,
 * b_3 = manual session start accepted, d = tracking started, e = trigger mode,
 * f = current session marked to upload.
 */
public final class FeatureFlags {
    public final Object a = new AtomicBoolean();
    public final Object b_3 = new AtomicBoolean();
    public final Object d = new AtomicBoolean();
    public final Object e = new AtomicBoolean();
    public final Object f = new AtomicBoolean();

    /** Whether the SDK runs in manual session mode. */
    public boolean d() {
        return ((AtomicBoolean) a).get();
    }

    /** Whether sessions upload only when marked (trigger mode). */
    public boolean e() {
        return ((AtomicBoolean) e).get();
    }

    /** Whether the settings allow screen recording. */
    public static boolean c() {
        return PreferencesStore.instance.preferences.getBoolean("ALLOW_SCREEN_RECORDING", false);
    }
}
