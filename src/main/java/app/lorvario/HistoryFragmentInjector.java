package app.lorvario;

import com.obrino.screen.menu.fragments.HistoryFragment;

/**
 * Hilt_HistoryFragment calls this once, when the fragment is first attached, to fill its fields.
 */
public interface HistoryFragmentInjector {
  void inject(HistoryFragment arg0);
}
