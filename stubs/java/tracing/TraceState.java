package tracing;

/**
 * Stand-in for androidx.tracing.Trace.isEnabled(), under the name AppInitializer uses.
 */
public final class TraceState {
    public static boolean isEnabled() {
        return androidx.tracing.Trace.isEnabled();
    }
}
