package app.ui.actions;

import com.obrino.MenuActivity;

/**
 * MenuContextListener calls this once per activity to fill its fields.
 */
public interface MenuActivityInjector {
  void injectMenuActivity(MenuActivity arg0);
}
