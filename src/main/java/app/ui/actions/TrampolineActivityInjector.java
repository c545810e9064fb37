package app.ui.actions;

import com.obrino.TrampolineActivity;

/**
 * TrampolineContextListener calls this once per activity to fill its fields.
 */
public interface TrampolineActivityInjector {
  void inject(TrampolineActivity arg0);
}
