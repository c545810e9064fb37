/*
 * Runnable that calls startScreenRecording on the UserXSdk it was given, on whatever thread runs
 * it.
 */
package app.capture;

public final class ScreenRecordingTask implements Runnable {
    public final UserXSdk owner;

    public ScreenRecordingTask(final UserXSdk owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.startScreenRecording();
    }
}
