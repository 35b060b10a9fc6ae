package inject;

import di.ValueProvider;

/**
 * A provider which memoizes the value returned from another provider.
 *
 */
public final class ScopedProvider<T> implements ValueProvider<T> {
  /**
   * Sentinel marking a value not yet computed, so a null result can still be cached.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile ValueProvider<T> delegate;
  public volatile Object instance;

  @SuppressWarnings("unchecked")
  public static <T> ValueProvider<T> wrapScoped(ValueProvider<T> delegate) {
    // An already scoped provider is returned as is, so wrapping twice adds no layer.
    if (delegate instanceof ScopedProvider) {
      return delegate;
    }
    ScopedProvider<T> scopeProvider = new ScopedProvider<>();
    scopeProvider.instance = UNINITIALIZED;
    scopeProvider.delegate = delegate;
    return scopeProvider;
  }

  @SuppressWarnings("unchecked")
  @Override
  public T get() {
    Object result = instance;
    // Double-checked: the volatile field is read without the lock, then again inside it before
    // calling the delegate.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          // provide the result in an intermediate variable to inspect whether the delegate
          // reentrantly filled the cache
          result = delegate.get();
          Object currentInstance = instance;
          // A reentrant call that cached the same object is accepted.
          if ((currentInstance != UNINITIALIZED) && (currentInstance != result)) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a "
                    + "circular dependency.");
          }

          instance = result;

          // Null out the delegate to release it to GC
          delegate = null;
        }
      }
    }

    return (T) result;
  }
}
