/*
 * Injection entry for ForceUpdateActivity, one of the injectors AppEntryPoint combines.
 */
package app.ui.actions;

import com.obrino.ForceUpdateActivity;

public interface ForceUpdateActivityInjector {
  void injectForceUpdateActivity(ForceUpdateActivity arg0);
}
