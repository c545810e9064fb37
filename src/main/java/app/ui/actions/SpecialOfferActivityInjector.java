package app.ui.actions;

import com.obrino.SpecialOfferActivity;

/**
 * SpecialOfferContextListener calls this once per activity to fill its fields.
 */
public interface SpecialOfferActivityInjector {
  void injectSpecialOfferActivity(SpecialOfferActivity arg0);
}
