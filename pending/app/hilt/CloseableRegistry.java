package app.hilt;

import a0.s_2;

import android.os.Looper;

import java.util.HashSet;

public final class CloseableRegistry implements c9.a_2 {
  public final HashSet<i9.a_2> closeables = new HashSet<>();

  public final void runCloseables() {
    // The main thread is looked up once and cached.
    if (s_2.e == null) {
      s_2.e = Looper.getMainLooper().getThread();
    }
    // Callers on any other thread get an exception before a single closeable runs.
    if (Thread.currentThread() != s_2.e) {
      throw new IllegalStateException("Must be called on the Main thread.");
    }
    // HashSet iteration, so closeables run in no fixed order.
    for (i9.a_2 closeable : closeables) {
      closeable.a();
    }
  }
}
