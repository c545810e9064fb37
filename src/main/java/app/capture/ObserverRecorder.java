/*
 * Records frames on a daemon timer that captures only when the draw listener has marked the screen
 * dirty since the last tick. Each tick first moves the listener to the current activity's decor
 * view. The attach and detach are posted to the main thread. pause and resume only toggle a flag
 * and leave the timer running. stop cancels the timer and detaches the listener.
 */
package app.capture;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Captures a frame only after the current activity has drawn since the last one, at most
 * getFps() times per second. The draw listener follows the current activity.
 */
public final class ObserverRecorder extends FrameRecorder {
    /**
     * Starts true, so the first tick captures a frame without waiting for a draw.
     */
    private final AtomicBoolean dirty = new AtomicBoolean(true);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ViewTreeObserver.OnDrawListener drawListener = new ViewTreeObserver.OnDrawListener() {
        @Override
        public void onDraw() {
            dirty.set(true);
        }
    };
    private WeakReference<View> observed = new WeakReference<>(null);
    private Timer timer;
    private volatile boolean paused;

    public ObserverRecorder() {
        super(true);
    }

    private void observeCurrentActivity() {
        final Activity activity = ActivityTracker.getCurrentActivity();
        final View decor = activity == null ? null : activity.getWindow().getDecorView();
        // The same decor means there is nothing to move, so no task is posted on most ticks.
        if (decor == null || decor == observed.get()) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                final View old = observed.get();
                // Removing from an observer that is no longer alive throws, so the old listener is
                // removed only while it is alive.
                if (old != null && old.getViewTreeObserver().isAlive()) {
                    old.getViewTreeObserver().removeOnDrawListener(drawListener);
                }
                decor.getViewTreeObserver().addOnDrawListener(drawListener);
                observed = new WeakReference<>(decor);
                // The new activity gets a frame on the next tick even before it draws.
                dirty.set(true);
            }
        });
    }

    @Override
    public synchronized void start2() {
        paused = false;
        timer = new Timer("UserXObserver", true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                observeCurrentActivity();
                // getAndSet clears the flag in one step, so a draw during the capture marks the
                // next tick dirty. While paused, the flag is left set.
                if (!paused && dirty.getAndSet(false)) {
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
        // Forces a capture on the first tick after resuming, even if nothing was drawn.
        dirty.set(true);
    }

    @Override
    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        final View old = observed.get();
        // Cleared at once, so a later observeCurrentActivity reattaches even to the same decor.
        observed = new WeakReference<>(null);
        if (old != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (old.getViewTreeObserver().isAlive()) {
                        old.getViewTreeObserver().removeOnDrawListener(drawListener);
                    }
                }
            });
        }
    }

    @Override
    public void seek(long ts) {
        // Only stores the position. No frame is captured here.
        lastPosition.set(ts);
    }
}
