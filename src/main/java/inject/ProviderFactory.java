package inject;

import app.hilt.DaggerProvider;
import app.ui.actions.AppComponent;

/**
 * Wraps the provider of one id so that it builds its value once and returns that same instance for
 * the life of the graph. A second Room database or DataStore on the same file would break, so no
 * id may be built twice.
 */
public final class ProviderFactory<T> implements DaggerProvider<T> {
  private static final Object UNINITIALIZED = new Object();

  public volatile DaggerProvider<T> provider;
  public volatile Object instance = UNINITIALIZED;
  public boolean building = false;

  public ProviderFactory(DaggerProvider<T> provider) {
    this.provider = provider;
  }

  public static <T> DaggerProvider<T> create(AppComponent component, int id) {
    return new ProviderFactory<T>(new AppComponent.SwitchingProvider<T>(component, id));
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    // Double-checked locking. The value is built under the lock, so two threads never build it
    // twice; the provider is dropped afterwards so what it references can be collected.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          if (building) {
            // get() re-entered while this value was being built: the graph has a cycle.
            throw new IllegalStateException("Scoped provider was invoked recursively");
          }
          building = true;
          try {
            result = provider.get();
          } finally {
            building = false;
          }
          instance = result;
          provider = null;
        }
      }
    }
    return (T) result;
  }
}
