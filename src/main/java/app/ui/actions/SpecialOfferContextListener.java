/*
 * Fills a SpecialOfferActivity's fields the first time its context becomes available, through the
 * activity's component.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.SpecialOfferActivity;

public final class SpecialOfferContextListener implements OnContextAvailableListener {
  public final SpecialOfferActivityBase activity;

  public SpecialOfferContextListener(SpecialOfferActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    if (activity.injected) {
      return;
    }
    // Both casts below need the component to implement SpecialOfferActivityInjector and the
    // activity to be a SpecialOfferActivity, or they throw ClassCastException.
    activity.injected = true;
    ((SpecialOfferActivityInjector) activity.generatedComponent()).injectSpecialOfferActivity((SpecialOfferActivity) activity);
  }
}
