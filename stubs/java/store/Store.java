package store;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the store of an unidentified Firebase lambda that FactorySupplier (kind 1) copies:
 * it has an executor whose execute queues a task and returns its pending result.
 */
public final class Store {
    public final Runner executor = new Runner();

    public static final class Runner {
        private final ExecutorService service = Executors.newSingleThreadExecutor();

        public Object execute(Runnable task) {
            return service.submit(task);
        }
    }
}
