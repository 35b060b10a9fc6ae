package backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

/**
 * Stand-in for transport-runtime's package-private MetadataBackendRegistry.BackendFactoryProvider:
 * the factory for a backend name. The one backend on the class path is CCT, which registers under
 * the name "cct".
 */
public final class BackendFactories {
    public final Context context;

    public BackendFactories(Context context) {
        this.context = context;
    }

    public CctBackendFactory getFactory(String name) {
        return "cct".equals(name) ? new CctBackendFactory() : null;
    }
}
