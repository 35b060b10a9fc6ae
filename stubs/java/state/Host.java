package state;

/**
 * Stand-in for androidx.savedstate.SavedStateRegistry as StartStopObserver uses it: whether saving
 * state is allowed (Kotlin-internal isAllowingSavingState in the real class).
 */
public final class Host {
    public boolean started;
}
