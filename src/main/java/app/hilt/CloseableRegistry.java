/*
 * Keeps a set of cleared-listeners and calls each one from runCloseables, which runs only on the
 * main thread; that thread is cached in a static field shared by all registries.
 */
package app.hilt;

import dagger.hilt.android.lifecycle.RetainedLifecycle;

import android.os.Looper;

import java.util.HashSet;

public final class CloseableRegistry {
  public static volatile Thread mainThread;
  public final HashSet<RetainedLifecycle.OnClearedListener> closeables = new HashSet<>();

  public final void runCloseables() {
    // The main thread is looked up once and cached.
    if (mainThread == null) {
      mainThread = Looper.getMainLooper().getThread();
    }
    if (Thread.currentThread() != mainThread) {
      throw new IllegalStateException("Must be called on the Main thread.");
    }
    // HashSet order is unspecified, and an exception from one listener skips the rest.
    for (RetainedLifecycle.OnClearedListener closeable : closeables) {
      closeable.onCleared();
    }
  }
}
