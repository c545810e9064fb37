/*
 * Injection entry for SettingLanguageActivity, which SettingLanguageContextListener calls on the
 * activity's component.
 */
package app.settings;

import com.obrino.screen.settings.language.SettingLanguageActivity;

public interface SettingLanguageActivityInjector {
  void injectSettingLanguageActivity(SettingLanguageActivity arg0);
}
