package app.lorvario;

import com.obrino.screen.menu.fragments.IdeaFragment;

/**
 * Hilt_IdeaFragment calls this once, when the fragment is first attached, to fill its fields.
 */
public interface IdeaFragmentInjector {
  void inject(IdeaFragment arg0);
}
