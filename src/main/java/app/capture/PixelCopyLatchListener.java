package app.capture;

import android.view.PixelCopy;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the waiting capture when a PixelCopy of a window has finished.
 */
public final class PixelCopyLatchListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final CountDownLatch latch;

    public PixelCopyLatchListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        latch.countDown();
    }
}
