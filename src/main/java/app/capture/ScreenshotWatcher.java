/*
 * Starts a dedicated handler thread and builds a screenshot observer on its looper with the given
 * resolver and callback; each watcher starts its own thread.
 */
package app.capture;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.HandlerThread;

public final class ScreenshotWatcher {
    public final ContentResolver resolver;
    public final ScreenshotObserver observer;

    public ScreenshotWatcher(ContentResolver resolver, ScreenshotCallback listener) {
        HandlerThread ht = new HandlerThread("ScreenshotWatch");
        ht.start();

        this.resolver = resolver;
        this.observer = new ScreenshotObserver(new Handler(ht.getLooper()), this.resolver, listener);

    }

    public interface Listener {
    }
}
