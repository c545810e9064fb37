package app.capture;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Time of the last recorded session event, in ms.
 */
public final class RecordingTimers {
    public static final AtomicLong timestamp = new AtomicLong(0);
}
