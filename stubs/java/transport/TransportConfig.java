package transport;

import android.content.Context;

import com.google.android.datatransport.runtime.time.Clock;

/**
 * Stand-in for transport-runtime's package-private CreationContextFactory, with the field names
 * BackendRegistry reads; they hold the application context, the wall clock and the monotonic
 * clock.
 */
public final class TransportConfig {
    public final Context url;
    public final Clock credentials;
    public final Clock logSource;

    public TransportConfig(Context applicationContext, Clock wallClock, Clock monotonicClock) {
        this.url = applicationContext;
        this.credentials = wallClock;
        this.logSource = monotonicClock;
    }
}
