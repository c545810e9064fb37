/*
 * Injects SettingLanguageActivity from its component the first time the context becomes available.
 */
package app.settings;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.screen.settings.language.SettingLanguageActivity;

public final class SettingLanguageContextListener implements OnContextAvailableListener {
  public final SettingLanguageBaseActivity activity;

  public SettingLanguageContextListener(SettingLanguageBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    if (activity.injected) {
      return;
    }
    // Set before injecting, so later callbacks return early; the casts need the activity to be a
    // SettingLanguageActivity whose component implements SettingLanguageActivityInjector.
    activity.injected = true;
    ((SettingLanguageActivityInjector) activity.generatedComponent()).injectSettingLanguageActivity((SettingLanguageActivity) activity);
  }
}
