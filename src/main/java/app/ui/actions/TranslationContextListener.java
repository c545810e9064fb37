/*
 * Runs Hilt injection for TranslationActivity the first time its context becomes available.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.TranslationActivity;

public final class TranslationContextListener implements OnContextAvailableListener {
  public final TranslationBaseActivity activity;

  public TranslationContextListener(TranslationBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    if (activity.injected) {
      return;
    }
    // Flag first, so any later callback returns early; both casts assume a TranslationActivity
    // whose component implements TranslationActivityInjector.
    activity.injected = true;
    ((TranslationActivityInjector) activity.generatedComponent()).injectTranslationActivity((TranslationActivity) activity);
  }
}
