package di;

/**
 * Stand-in for javax.inject.Provider under the name ScopedProvider uses.
 */
public interface ValueProvider<T> extends javax.inject.Provider<T> {
}
