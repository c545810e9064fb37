package app.ui.actions;

import com.obrino.OnboardingActivity;

/**
 * OnboardingContextListener calls this once per activity to fill its fields.
 */
public interface OnboardingInjector {
  void injectOnboardingActivity(OnboardingActivity arg0);
}
