package app.chat.ui;

import com.obrino.screen.translation.fragments.TranslationFragment;

/**
 * Hilt_TranslationFragment calls this once, when the fragment is first attached, to fill its fields.
 */
public interface TranslationFragmentInjector {
  void inject(TranslationFragment arg0);
}
