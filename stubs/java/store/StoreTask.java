package store;

/**
 * Stand-in for the task of an unidentified Firebase lambda that FactorySupplier (kind 1) queues on
 * a Store for a StoreKey; what the original task did is not known, so it holds both and does
 * nothing.
 */
public final class StoreTask implements Runnable {
    public final Store store;
    public final StoreKey key;

    public StoreTask(Store store, StoreKey key) {
        this.store = store;
        this.key = key;
    }

    @Override
    public void run() {
    }
}
