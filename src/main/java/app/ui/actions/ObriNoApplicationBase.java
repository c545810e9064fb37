package app.ui.actions;

import android.app.Application;

import app.context.AppContextHolder;

import com.obrino.ObriNoApplication;

/**
 * Creates the application's one AppComponent and fills ObriNoApplication's fields before the body
 * of its onCreate reads them.
 */
public abstract class ObriNoApplicationBase extends Application implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile AppComponent component;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking. The volatile field lets other threads see a fully built graph,
        // and the lock makes sure only one is created for the application's life.
        if (component == null) {
            synchronized (componentLock) {
                if (component == null) {
                    component = new AppComponent(new AppContextHolder(this));
                }
            }
        }
        return component;
    }

    @Override
    public void onCreate() {
        // Injection runs once, ahead of the subclass's onCreate body, which calls this first.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) generatedComponent()).inject((ObriNoApplication) this);
        }
        super.onCreate();
    }
}
