package app.ui.actions;

import com.obrino.ConsentActivity;

/**
 * ConsentContextListener calls this once per activity to fill its fields.
 */
public interface ExtraActivityInjector {
  void injectConsentActivity(ConsentActivity arg0);
}
