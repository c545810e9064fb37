package app.ui.actions;

import com.obrino.SettingActivity;

/**
 * SettingContextListener calls this once per activity to fill its fields.
 */
public interface SettingActivityInjector {
  void injectSettingActivity(SettingActivity arg0);
}
