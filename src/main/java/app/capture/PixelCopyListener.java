package app.capture;

import android.view.PixelCopy;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the waiting capture when a PixelCopy of a surface has finished.
 */
public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final CountDownLatch latch;

    public PixelCopyListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        latch.countDown();
    }
}
