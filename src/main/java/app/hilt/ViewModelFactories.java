/*
 * Creates RoutingViewModelFactory instances for an activity or a fragment. The matching Hilt entry
 * point on the host yields a FactoryBundle. Its set of view-model names and its component builder
 * are passed, together with the caller's fallback factory, into the router. The two entry-point
 * interfaces differ only in the host they are resolved from.
 */
package app.hilt;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.actions.ViewModelFactoryImpl;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;



import java.util.Set;

public final class ViewModelFactories {
    public interface ActivityEntryPoint {
        FactoryBundle entryPoint();
    }
    public interface FragmentEntryPoint {
        FactoryBundle entryPoint();
    }
    public static RoutingViewModelFactory forActivity(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        FactoryBundle entryPoint = ((ActivityEntryPoint) dagger.hilt.EntryPoints.get(activity, ActivityEntryPoint.class)).entryPoint();
        if (activity.getIntent() != null) {
            activity.getIntent().getExtras();
        }
        return new RoutingViewModelFactory(entryPoint.viewModelNames, delegate, entryPoint.providers);
    }
    public static RoutingViewModelFactory forFragment(Fragment fragment, ViewModelProvider.Factory delegate) {
        FactoryBundle entryPoint = ((FragmentEntryPoint) dagger.hilt.EntryPoints.get(fragment, FragmentEntryPoint.class)).entryPoint();
        fragment.getArguments();
        return new RoutingViewModelFactory(entryPoint.viewModelNames, delegate, entryPoint.providers);
    }
    /**
     * Pairs the names of the classes Hilt should build with the builder that
     * HiltSavedStateViewModelFactory later casts back to ViewModelFactoryImpl; the constructor
     * accepts only that type.
     */
    public static final class FactoryBundle {
        public final ViewModelComponentBuilder providers;
        public final Set<String> viewModelNames;

        public FactoryBundle(Set viewModelNames, ViewModelFactoryImpl providers) {
            this.viewModelNames = viewModelNames;
            this.providers = providers;
        }
    }
}
