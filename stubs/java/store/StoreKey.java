package store;

/**
 * Stand-in for the key object of an unidentified Firebase lambda that FactorySupplier (kind 1)
 * copies; the file only checks it is not null.
 */
public final class StoreKey {
}
