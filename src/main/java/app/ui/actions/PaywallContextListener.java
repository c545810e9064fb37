/*
 * Fills a PaywallActivity's fields the first time its context becomes available, through the
 * activity's component.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.PaywallActivity;

public final class PaywallContextListener implements OnContextAvailableListener {
  public final PaywallActivityBase activity;

  public PaywallContextListener(PaywallActivityBase activity) {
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
    ((PaywallActivityInjector) activity.generatedComponent()).injectPaywallActivity((PaywallActivity) activity);
  }
}
