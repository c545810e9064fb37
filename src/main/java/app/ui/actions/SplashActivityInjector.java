package app.ui.actions;

import com.obrino.SplashActivity;

/**
 * SplashContextListener calls this once per activity to fill its fields.
 */
public interface SplashActivityInjector {
  void injectSplashActivity(SplashActivity arg0);
}
