package app.ui.actions;

import com.obrino.AiTasksFragment;

/**
 * Hilt_AiTasksFragment calls this once, when the fragment is first attached, to fill its fields.
 */
public interface AiTasksFragmentInjector {
  void inject(AiTasksFragment arg0);
}
