/*
 * Shares a single daemon Timer across callers through getInstance; the timer is created on the
 * first restart.
 */
package app.capture;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One timer that runs an action after a period without activity; restart replaces the pending
 * action.
 */
public final class InactivityTimer {
    private static final InactivityTimer INSTANCE = new InactivityTimer();

    public Timer timer;
    public TimerTask task;

    public static InactivityTimer getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized keeps the cancel-and-replace steps of two callers from interleaving.
     */
    public synchronized void restart(long delayMs, final Runnable action) {
        if (task != null) {
            task.cancel();
        }
        if (timer == null) {
            timer = new Timer("UserXInactivity", true);
        }
        task = new TimerTask() {
            @Override
            public void run() {
                action.run();
            }
        };
        try {
            timer.schedule(task, delayMs);
        } catch (IllegalStateException cancelled) {
            timer = new Timer("UserXInactivity", true);
            timer.schedule(task, delayMs);
        }
    }
}
