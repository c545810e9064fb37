/*
 * Fills a ConsentActivity's fields the first time its context becomes available, through the
 * activity's component.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.ConsentActivity;

public final class ConsentContextListener implements OnContextAvailableListener {
  public final ConsentActivityBase activity;

  public ConsentContextListener(ConsentActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // The injected flag, shared with the base class, stops a second injection on the same
    // instance.
    if (activity.injected) {
      return;
    }
    activity.injected = true;
    ((ExtraActivityInjector) activity.generatedComponent()).injectConsentActivity((ConsentActivity) activity);
  }
}
