/*
 * Adapts a CloseableRegistry to Closeable, so closing it runs the registry's listeners, on the
 * main thread only.
 */
package app.hilt;

import java.io.Closeable;

public final class ViewModelCloseable implements Closeable {
  public final CloseableRegistry closeables;

  public ViewModelCloseable(CloseableRegistry closeables) {
    this.closeables = closeables;
  }

  @Override
  public void close() {
    closeables.runCloseables();
  }
}
