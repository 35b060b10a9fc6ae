package transport;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Stand-in for transport-runtime's package-private CreationContextFactory, with the field names
 * BackendRegistry reads; they hold the application context, the wall clock and the monotonic
 * clock.
 */
public final class TransportConfig {
    public final Context applicationContext;
    public final Clock wallClock;
    public final Clock monotonicClock;

    public TransportConfig(Context applicationContext, Clock wallClock, Clock monotonicClock) {
        this.applicationContext = applicationContext;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
