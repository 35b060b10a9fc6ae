/*
 * Binder interface exposing a version number and a wrapped payload object.
 */
package app.signin.ipc;

import android.os.IInterface;

import wrapper.WrappedObject;

public interface AccountServiceApi extends IInterface {
    int getVersion();

    WrappedObject getPayload();
}
