package app.signin.ipc;

import android.os.IInterface;

/**
 * Stand-in for the play-services binder interface BooleanServiceProxy implements; no member of it
 * is called through this type.
 */
public interface BooleanServiceApi extends IInterface {
}
