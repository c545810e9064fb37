package app.chat.ui;

import com.obrino.screen.translation.fragments.TranslationHistoryFragment;

/**
 * Hilt_TranslationHistoryFragment calls this once, when the fragment is first attached, to fill its fields.
 */
public interface TranslationHistoryFragmentInjector {
  void inject(TranslationHistoryFragment arg0);
}
