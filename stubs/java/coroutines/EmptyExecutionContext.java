// Stand-in for kotlin.coroutines.EmptyCoroutineContext, named by support/SupportUtils.combineContext
// (library code the app never calls). Folding it gives the initial value back.
package coroutines;

public final class EmptyExecutionContext implements ExecutionContext {
    public static final EmptyExecutionContext INSTANCE = new EmptyExecutionContext();

    @Override
    public Object fold(Object initial, ContextOps operation) {
        return initial;
    }
}
