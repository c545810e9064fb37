package app.context;

import android.content.Context;

/**
 * Holds the application's context for the graph; every provider that needs a Context reads it here.
 */
public final class AppContextHolder {
  public final Context context;

  public AppContextHolder(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }
}
