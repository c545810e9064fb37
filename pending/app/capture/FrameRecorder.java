package app.capture;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public abstract class FrameRecorder {

    public final AtomicLong frameCount = new AtomicLong(0);
    public final AtomicLong lastFrameTime = new AtomicLong(0);

    /**
     * Starts at -1, while the other counters start at 0.
     */
    public final AtomicLong lastPosition = new AtomicLong(-1);

    public String outputPath = null;

    public long durationMs = 0;

    public long elapsedMs = 0;
    public final java.util.ArrayList<app.capture.NamedValue> frames = new ArrayList<>();

    public final AtomicBoolean running = new AtomicBoolean(false);

    public final boolean enabled;

    public FrameRecorder(final boolean enabled) {
        // allocated but never stored
        new AtomicLong(0);
        this.enabled = enabled;
    }

    /**
     * A positive frameRateOverride wins. Otherwise the stored "FPS" preference is used, with 3 as
     * both the default and the fallback for zero or negative values.
     */
    public static long getFps() {
        final long fps = UserXSdk.current.sessionConfig.frameRateOverride;
        if (fps > 0) {
            return fps;
        }

        final int fps2 = PreferencesStore.instance.preferences.getInt("FPS", 3);
        return fps2 > 0 ? fps2 : 3;
    }

    public abstract void start2();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void seek(long ts);

}
