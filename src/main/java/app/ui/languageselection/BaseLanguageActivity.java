/*
 * Base for language-selection activities: a listener added at construction injects fields once the
 * context is available, through a component manager that is created lazily and shared under a
 * lock.
 */
package app.ui.languageselection;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseLanguageActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    public volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    
    public BaseLanguageActivity() {
        // Registered in the constructor, so the listener is in place before the activity's context
        // becomes available.
        addOnContextAvailableListener(new LanguageSelectionContextListener(this));
    }
    
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under componentLock, so concurrent first calls build only one
                // manager; the volatile field makes that manager visible to other threads.
                if (componentManager == null) {
                    componentManager = new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
    
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return app.hilt.ViewModelFactories.forActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
