package app.capture;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Upload switch: uploads stop between attempts once shouldContinue is cleared.
 */
public final class UploadSwitch {
    public static final AtomicBoolean shouldContinue = new AtomicBoolean(true);
}
