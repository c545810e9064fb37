/*
 * Holds process-wide atomic state: an event counter starting at zero and a flag guarding
 * background uploads.
 */
package app.capture;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final  class EventState {

    public static final AtomicInteger eventCounter;
    public static final AtomicBoolean uploadInProgress;

    static {
        eventCounter = new AtomicInteger(0);
        uploadInProgress = new AtomicBoolean(false);
    }
}
