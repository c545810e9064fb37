package app.ui.languageselection;

import com.obrino.screen.translation.languageselection.LanguageSelectionActivity;

/**
 * LanguageSelectionContextListener calls this once per activity to fill its fields.
 */
public interface LanguageSelectionInjector {
  void injectLanguageSelectionActivity(LanguageSelectionActivity arg0);
}
