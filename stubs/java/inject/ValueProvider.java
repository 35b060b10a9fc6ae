package inject;

/**
 * Stand-in for com.google.firebase.inject.Provider under the name FactorySupplier uses; the same
 * type as app.exhibitor.listener.Provider, so a FactorySupplier can be held as one.
 */
public interface ValueProvider<T> extends app.exhibitor.listener.Provider<T> {
}
