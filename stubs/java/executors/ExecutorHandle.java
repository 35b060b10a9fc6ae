package executors;

import java.util.concurrent.Executor;

/**
 * Stand-in for an unidentified library holder of an executor and a kind, which
 * CalendarItemStyle's supplier creates.
 */
public final class ExecutorHandle {
    public final int kind;
    public final Executor executor;

    public ExecutorHandle(int kind, Executor executor) {
        this.kind = kind;
        this.executor = executor;
    }
}
