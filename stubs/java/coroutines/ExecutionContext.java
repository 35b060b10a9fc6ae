// Stand-in for kotlin.coroutines.CoroutineContext as support/SupportUtils.combineContext (a library
// leftover no job reaches) names it: fold(initial, operation).
package coroutines;

public interface ExecutionContext {
    Object fold(Object initial, ContextOps operation);
}
