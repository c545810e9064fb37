/*
 * Injects TrampolineActivity through its component once, on the first context-available callback.
 */
package app.ui.actions;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.obrino.TrampolineActivity;

public final class TrampolineContextListener implements OnContextAvailableListener {
  public final TrampolineBaseActivity activity;

  public TrampolineContextListener(TrampolineBaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onContextAvailable(Context context) {
    if (activity.injected) {
      return;
    }
    // Set before injecting so repeat callbacks return early; the component must implement
    // TrampolineActivityInjector, whose method here is named inject.
    activity.injected = true;
    ((TrampolineActivityInjector) activity.generatedComponent()).inject((TrampolineActivity) activity);
  }
}
