package app.ui.actions;

import com.obrino.ObriNoApplication;

/**
 * ObriNoApplicationBase calls this once, before the application's onCreate body reads its fields.
 */
public interface ApplicationInjector {
  void inject(ObriNoApplication obriNoApplication);
}
