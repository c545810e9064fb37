/*
 * Drives frame recording for a session. An atomic running flag lets startRecording and
 * stopRecording run the subclass hooks start2 and stop once per change of state. captureFrame
 * grabs the current activity as a JPEG, appends it to the open stream's screens.bin and updates
 * the frame counters. Subclasses also supply pause, resume and seek.
 */
package app.capture;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;


public abstract class FrameRecorder {

    public final AtomicLong frameCount = new AtomicLong(0);
    public final AtomicLong lastFrameTime = new AtomicLong(0);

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
     * The session override wins when positive. Otherwise the stored FPS preference is used, with 3
     * when it is unset or not positive; e.g. override -1 and stored 0 give 3. Needs a current SDK
     * instance.
     */
    public static long getFps() {
        final long fps = UserXSdk.current.sessionConfig.frameRateOverride;
        if (fps > 0) {
            return fps;
        }

        final int fps2 = PreferencesStore.instance.preferences.getInt("FPS", 3);
        return fps2 > 0 ? fps2 : 3;
    }

    /** Starts once; a second call while running does nothing. */
    public void startRecording() {
        // compareAndSet lets only one of several concurrent callers run start2.
        if (running.compareAndSet(false, true)) {
            start2();
        }
    }

    public void stopRecording() {
        // Runs stop only after a start; a stop while not running does nothing.
        if (running.compareAndSet(true, false)) {
            stop();
        }
    }

    /**
     * Captures the current activity and appends the frame to screens.bin of the open stream as
     * time (long), length (int) and JPEG bytes. Nothing is captured while no stream is open.
     */
    public final void captureFrame() {
        final String stream = SessionRecorder.streamId;
        final Activity activity = ActivityTracker.getCurrentActivity();
        // There is nothing to capture or write to without a stream, an activity or an SDK
        // instance.
        if (stream == null || activity == null || UserXSdk.current == null) {
            return;
        }
        final CaptureSettings settings = UserXSdk.current.sessionConfig;
        final Bitmap bitmap = ScreenCapture.takeScreenshotSafe(null, activity, true, settings.debugMode, settings.videoQuality, true);
        if (bitmap == null) {
            return;
        }
        final long now = System.currentTimeMillis();
        try {
            final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // Compressed to memory at quality 60 first, so the length is known before the record
            // is written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, jpeg);
            // Append mode; DataOutputStream writes big-endian, so a 20,000-byte JPEG adds 20,012
            // bytes.
            final DataOutputStream out = new DataOutputStream(new FileOutputStream(SessionRecorder.getStreamFolder(stream) + "/screens.bin", true));
            out.writeLong(now);
            out.writeInt(jpeg.size());
            jpeg.writeTo(out);
            out.close();
            // Counters change only after a complete write; on an exception the frame is logged and
            // dropped.
            frameCount.incrementAndGet();
            lastFrameTime.set(now);
        } catch (Exception e) {
            UserXLog.error("FrameRecorder", "Unable to write frame", e);
        }
    }

    public abstract void start2();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void seek(long ts);

}
