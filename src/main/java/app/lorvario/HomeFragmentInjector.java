package app.lorvario;

import com.obrino.screen.menu.fragments.HomeFragment;

/**
 * Hilt_HomeFragment calls this once, when the fragment is first attached, to fill its fields.
 */
public interface HomeFragmentInjector {
  void inject(HomeFragment arg0);
}
