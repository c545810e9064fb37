/*
 * Chooses, per request, between the Hilt saved-state factory and a fallback factory supplied by
 * the caller. A class whose fully qualified name is in viewModelNames goes to the Hilt factory,
 * and every other class goes to the delegate. Both create overloads route the same way, so the
 * choice depends only on the class name.
 */
package app.hilt;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.Map;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

import java.util.Set;

public final class RoutingViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Entry point whose map is keyed by class name and holds providers, as
     * HiltSavedStateViewModelFactory reads it.
     */
    public interface ViewModelMapEntryPoint {
        Map viewModelMap();
    }
    public final HiltSavedStateViewModelFactory hiltFactory;
    public final ViewModelProvider.Factory delegate;
    public final Set<String> viewModelNames;

    public RoutingViewModelFactory(
            @NonNull Set viewModelNames,
            @NonNull ViewModelProvider.Factory delegate,
            @NonNull ViewModelComponentBuilder providers) {
        this.viewModelNames = viewModelNames;
        this.delegate = delegate;
        this.hiltFactory = new HiltSavedStateViewModelFactory(providers);
    }
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Names come from getName, so a nested class must appear in the set as Outer$Inner.
        if (viewModelNames.contains(modelClass.getName())) {
            return hiltFactory.create(modelClass);
        }
        return delegate.create(modelClass);
    }
    @NonNull
    @Override
    public <T extends ViewModel> T create(
            @NonNull Class<T> modelClass,
            @NonNull CreationExtras extras) {
        if (viewModelNames.contains(modelClass.getName())) {
            return hiltFactory.create(modelClass, extras);
        }
        return delegate.create(modelClass, extras);
    }
}
