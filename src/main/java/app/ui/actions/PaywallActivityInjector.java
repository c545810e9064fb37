package app.ui.actions;

import com.obrino.PaywallActivity;

/**
 * PaywallContextListener calls this once per activity to fill its fields.
 */
public interface PaywallActivityInjector {
  void injectPaywallActivity(PaywallActivity arg0);
}
