/*
 * Creates one recorder on first use, timer-based in test mode and observer-based otherwise, then
 * returns that same one.
 */
package app.capture;

public final class RecorderHolder {
    public FrameRecorder recorder;

    public final FrameRecorder getRecorder() {
        if (recorder == null) {
            recorder = UserXSdk.current.sessionConfig.testMode ? new TimerRecorder() : new ObserverRecorder();
        }
        return recorder;
    }
}
