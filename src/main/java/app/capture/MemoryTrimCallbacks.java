/*
 * Forwards each system memory trim level to the session listener. Configuration changes and
 * low-memory calls are ignored.
 */
package app.capture;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Application component callbacks that pass memory trims to the session.
 */
public final class MemoryTrimCallbacks implements ComponentCallbacks2 {
    public final SessionListener listener;

    public MemoryTrimCallbacks(SessionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTrimMemory(int level) {
        // The listener must be non-null, or every trim call throws.
        listener.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
