package app.chat.fairy;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class HiltInjectedActivity extends AppCompatActivity implements j9.b {
    /**
     * volatile is needed for the double-checked locking below to publish a fully built manager.
     */
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public HiltInjectedActivity() {
        // Registered in the constructor so injection runs on the first context, before the
        // activity uses its fields.
        addOnContextAvailableListener(new ActivityContextListener(this));
    }

    @Override
    public final Object d() {
        // Lazily create the component manager with double-checked locking
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return this.componentManager.d();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return g9.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
