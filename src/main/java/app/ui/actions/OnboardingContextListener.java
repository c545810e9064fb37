/*
 * Fills an OnboardingActivity's fields the first time its context becomes available, through the
 * activity's component.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.OnboardingActivity;

public final class OnboardingContextListener implements OnContextAvailableListener {
  public final OnboardingActivityBase activity;

  public OnboardingContextListener(OnboardingActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // The injected flag lives on the base class, so this check stops a second injection on the
    // same instance.
    if (activity.injected) {
      return;
    }
    activity.injected = true;
    ((OnboardingInjector) activity.generatedComponent()).injectOnboardingActivity((OnboardingActivity) activity);
  }
}
