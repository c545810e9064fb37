/*
 * Drives frame capture from a daemon Timer thread. start2 schedules the task, pause and resume
 * only flip a flag that the task checks, and stop cancels the timer.
 */
package app.capture;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Captures a frame at a fixed rate of getFps() per second, whatever is on screen.
 */
public final class TimerRecorder extends FrameRecorder {
    private Timer timer;
    private volatile boolean paused;

    public TimerRecorder() {
        super(true);
    }

    @Override
    public synchronized void start2() {
        paused = false;
        timer = new Timer("UserXFrames", true);
        // The period is 1000 / getFps() ms, so 10 fps gives 100 ms. getFps() must stay between 1
        // and 1000 for the period to be positive.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (!paused) {
                    captureFrame();
                }
            }
        }, 0L, 1000L / getFps());
    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void seek(long ts) {
        lastPosition.set(ts);
    }
}
