package app.watchad;

import com.obrino.util.dialog.watchad.WatchAdDialog;

/**
 * Fills the fields of a WatchAdDialog when it is first attached.
 */
public interface WatchAdDialogInjector {
  void inject(WatchAdDialog arg0);
}
