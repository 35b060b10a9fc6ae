// Stand-in for the fold operation kotlin's CoroutineContext.plus passes (PLUS), named by
// support/SupportUtils.combineContext (library code the app never calls). It keeps the element added last.
package coroutines;

public class ContextOps {
    public static final ContextOps PLUS = new ContextOps();

    public ExecutionContext apply(ExecutionContext accumulated, ExecutionContext element) {
        return element;
    }
}
