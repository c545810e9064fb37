/*
 * Fills a SplashActivity's fields the first time its context becomes available, through the
 * activity's component.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.SplashActivity;

public final class SplashContextListener implements OnContextAvailableListener {
  public final SplashActivityBase activity;

  public SplashContextListener(SplashActivityBase activity) {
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
    ((SplashActivityInjector) activity.generatedComponent()).injectSplashActivity((SplashActivity) activity);
  }
}
