package app.lorvario;

import com.obrino.screen.menu.fragments.LorvaRioFragment;

/**
 * Hilt_LorvaRioFragment calls this once, when the fragment is first attached, to fill its fields.
 */
public interface LorvaRioFragmentInjector {
  void inject(LorvaRioFragment arg0);
}
