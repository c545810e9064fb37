/*
 * Fills a ForceUpdateActivity's fields the first time its context becomes available, through the
 * activity's component.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.ForceUpdateActivity;

public final class ForceUpdateContextListener implements OnContextAvailableListener {
  public final ForceUpdateActivityBase activity;

  public ForceUpdateContextListener(ForceUpdateActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    if (activity.injected) {
      return;
    }
    // Both casts below need the component to implement ForceUpdateActivityInjector and the
    // activity to be a ForceUpdateActivity, or they throw ClassCastException.
    activity.injected = true;
    ((ForceUpdateActivityInjector) activity.generatedComponent()).injectForceUpdateActivity((ForceUpdateActivity) activity);
  }
}
