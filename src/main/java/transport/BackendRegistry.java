/*
 * Creates transport backends by name on first request and caches them, so later calls for the same
 * name return the same instance. Factories come from BackendFactories, and each backend is built
 * from the application context and the two clocks held in TransportConfig.
 */
package transport;

import backend.BackendFactories;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.HashMap;

public final class BackendRegistry {
    public final HashMap backends;
    public final TransportConfig config;
    public final BackendFactories registry;

    public BackendRegistry(Context context, TransportConfig transportConfig) {
        BackendFactories backendFactories = new BackendFactories(context);
        this.backends = new HashMap();
        this.registry = backendFactories;
        this.config = transportConfig;
    }

    /**
     * Synchronized so that two threads asking for one name get a single backend; a name with no
     * factory returns null and is not cached, so it is looked up again on the next call.
     */
    public final synchronized TransportBackend getBackend(String str) {
        if (this.backends.containsKey(str)) {
            return (TransportBackend) this.backends.get(str);
        }
        CctBackendFactory factory = this.registry.getFactory(str);
        if (factory == null) {
            return null;
        }
        TransportConfig transportConfig = this.config;
        TransportBackend backend = factory.create(CreationContext.create(transportConfig.applicationContext, transportConfig.wallClock, transportConfig.monotonicClock, str));
        this.backends.put(str, backend);
        return backend;
    }
}
