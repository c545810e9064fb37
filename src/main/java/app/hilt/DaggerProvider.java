package app.hilt;

/**
 * A provider of the hand-written graph. The same type serves as the javax provider that the view
 * model maps hand out.
 */
public interface DaggerProvider<T> extends javax.inject.Provider<T> {
  @Override
  T get();
}
