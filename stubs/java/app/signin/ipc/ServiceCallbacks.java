package app.signin.ipc;

import android.os.Binder;

/**
 * Stand-in for play-services' IGmsCallbacks.Stub: the binder GmsServiceProxy hands to the service.
 */
public abstract class ServiceCallbacks extends Binder {
}
