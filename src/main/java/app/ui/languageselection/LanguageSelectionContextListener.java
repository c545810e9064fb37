/*
 * Injects a language-selection activity when its context becomes available, with the activity's
 * injected flag as the once-only guard.
 */
package app.ui.languageselection;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.screen.translation.languageselection.LanguageSelectionActivity;

public final class LanguageSelectionContextListener implements OnContextAvailableListener {
  public final BaseLanguageActivity activity;

  public LanguageSelectionContextListener(BaseLanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    if (activity.injected) {
      return;
    }
    // The flag is set before injecting, so a failing inject is not retried; the cast fails for any
    // activity that is not a LanguageSelectionActivity.
    activity.injected = true;
    ((LanguageSelectionInjector) activity.generatedComponent()).injectLanguageSelectionActivity((LanguageSelectionActivity) activity);
  }
}
