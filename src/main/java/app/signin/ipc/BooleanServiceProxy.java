/*
 * Client proxy that asks a remote service for a boolean by sending transaction code 7 and decoding
 * the reply.
 */
package app.signin.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import binderproxy.BaseProxy;

import codec.ParcelCodec;

public final class BooleanServiceProxy extends BaseProxy implements BooleanServiceApi {

    public BooleanServiceProxy(IBinder binder, String descriptor, int kind) {
        super(binder, descriptor, kind);
    }

    public final boolean isEnabled() throws RemoteException {
        Parcel reply = transactAndRead(obtainData(), 7);
        int flag = ParcelCodec.flag;
        // The reply holds an int, and any non-zero value means true. The reply parcel is recycled
        // before the value is returned.
        boolean enabled = reply.readInt() != 0;
        reply.recycle();
        return enabled;
    }
}
