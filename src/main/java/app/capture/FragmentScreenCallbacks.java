package app.capture;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment callbacks that register each resumed fragment as a screen, by its class name. In
 * legacy mode screens are registered only for activities.
 */
public final class FragmentScreenCallbacks extends FragmentManager.FragmentLifecycleCallbacks {
    public final boolean legacyMode;

    public FragmentScreenCallbacks(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment fragment) {
        if (!legacyMode && fragment.isVisible()) {
            ScreenRegistry.register(fragment.getClass().getSimpleName());
        }
    }
}
