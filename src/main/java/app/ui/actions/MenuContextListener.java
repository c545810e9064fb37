/*
 * Fills a MenuActivity's fields the first time its context becomes available, through the
 * component that the activity's base class builds.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.MenuActivity;

public final class MenuContextListener implements OnContextAvailableListener {
  public final MenuActivityBase activity;

  public MenuContextListener(MenuActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    // The flag keeps injection to one run per activity instance.
    if (activity.injected) {
      return;
    }
    activity.injected = true;
    ((MenuActivityInjector) activity.generatedComponent()).injectMenuActivity((MenuActivity) activity);
  }
}
