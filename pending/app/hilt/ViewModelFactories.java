package app.hilt;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.ui.actions.ViewModelFactoryImpl;

import f9.a_2;

import ja.x0_2;

import java.util.Set;

/**
 * Builds factories that send the view models listed by the entry point to Hilt and every other
 * class to the given delegate.
 */
public final class ViewModelFactories {
    public interface ActivityEntryPoint {
        FactoryBundle entryPoint();
    }
    public interface FragmentEntryPoint {
        FactoryBundle entryPoint();
    }
    public static RoutingViewModelFactory forActivity(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        // The entry point found through the activity supplies both the routing set of class names
        // and the providers.
        FactoryBundle entryPoint = ((ActivityEntryPoint) x0_2.v(activity, ActivityEntryPoint.class)).entryPoint();
        if (activity.getIntent() != null) {
            activity.getIntent().getExtras();
        }
        return new RoutingViewModelFactory(entryPoint.viewModelNames, delegate, entryPoint.providers);
    }
    public static RoutingViewModelFactory forFragment(Fragment fragment, ViewModelProvider.Factory delegate) {
        FactoryBundle entryPoint = ((FragmentEntryPoint) x0_2.v(fragment, FragmentEntryPoint.class)).entryPoint();
        fragment.getArguments();
        return new RoutingViewModelFactory(entryPoint.viewModelNames, delegate, entryPoint.providers);
    }
    /**
     * Pairs the class names that decide routing with the providers used to build those view
     * models.
     */
    public static final class FactoryBundle {
        public final a_2 providers;
        public final Set<String> viewModelNames;

        public FactoryBundle(com.google.common.collect.e_2 viewModelNames, ViewModelFactoryImpl providers) {
            this.viewModelNames = viewModelNames;
            this.providers = providers;
        }
    }
}
