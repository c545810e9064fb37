package app.ui.actions;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * Registers injection in the constructor so that it runs when the context first becomes available.
 */
public abstract class TranslationBaseActivity extends AppCompatActivity implements j9.b {
    public volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    
    public TranslationBaseActivity() {
        addOnContextAvailableListener(new TranslationContextListener(this));
    }
    
    @Override
    public final Object d() {
        // Double-checked locking. The volatile field lets other threads see a fully built manager,
        // and the lock makes sure only one is created.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.a_2(this);
                }
            }
        }
        return componentManager.d();
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return g9.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
