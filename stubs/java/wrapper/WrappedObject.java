package wrapper;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Stand-in for play-services' IObjectWrapper under the name AccountServiceApi uses.
 */
public interface WrappedObject extends IObjectWrapper {
}
