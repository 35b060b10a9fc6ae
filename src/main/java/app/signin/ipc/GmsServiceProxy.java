/*
 * Client proxy around a remote binder. getService writes the interface token, the callbacks binder
 * and the request into a data parcel, issues transaction 46, and then checks the reply for a
 * remote exception.
 */
package app.signin.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.common.internal.GetServiceRequest;

import creator.ParcelableCreator;

public final class GmsServiceProxy implements IInterface {
    public final IBinder binder;

    public GmsServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    public final void getService(ServiceCallbacks callbacks, GetServiceRequest request) {
        try {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            try {
                obtain.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                obtain.writeStrongBinder(callbacks);
                obtain.writeInt(1);
                ParcelableCreator.writeRequest(request, obtain, 0);
                this.binder.transact(46, obtain, obtain2, 0);
                // readException rethrows any exception the remote side wrote into the reply, so
                // remote failures surface in this call.
                obtain2.readException();
            } finally {
                // Both parcels are recycled in finally, so they are returned even when transact or
                // readException throws.
                obtain2.recycle();
                obtain.recycle();
            }
        } catch (Throwable th) {
            // Any throwable, including a checked RemoteException, leaves unchanged through the
            // generic cast, so the method needs no throws clause.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable t) throws T {
        throw (T) t;
    }
}
