/*
 * Injection entry for TranslationActivity, called from TranslationContextListener.
 */
package app.ui.actions;

import com.obrino.TranslationActivity;

public interface TranslationActivityInjector {
  void injectTranslationActivity(TranslationActivity arg0);
}
