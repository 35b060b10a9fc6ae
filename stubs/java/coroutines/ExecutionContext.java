// Stand-in for kotlin.coroutines.CoroutineContext as support/SupportUtils.combineContext (library code the
// app never calls) names it: fold(initial, operation).
package coroutines;

public interface ExecutionContext {
    Object fold(Object initial, ContextOps operation);
}
