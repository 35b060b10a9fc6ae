/*
 * Abstract callback tied to a GmsClient that carries a status code and optional extras. deliver
 * either reports a failure or asks the subclass whether it is ready. release clears the result and
 * removes the callback from the client's callbacks collection.
 */
package app.signin.ipc;

import android.app.PendingIntent;
import android.os.Bundle;

import connection.ConnectionStatus;

public abstract class PendingCallback {
    public final GmsClient owner;
    public Object result;
    public final GmsClient ownerCopy;
    public boolean done;
    public final int statusCode;
    public final Bundle extras;

    public PendingCallback(GmsClient client, int statusCode, Bundle extras) {
        this.owner = client;
        this.result = Boolean.TRUE;
        this.ownerCopy = client;
        this.done = false;
        this.statusCode = statusCode;
        this.extras = extras;
    }

    public abstract boolean checkReady();
    public abstract void onFailure(ConnectionStatus status);

    /**
     * A non-zero code sets client state 1 and reports that code together with any pendingIntent
     * found in extras. A zero code defers to checkReady, and if that returns false it sets state 1
     * and reports code 8. If checkReady returns true, nothing is reported.
     */
    public final void deliver() {
        GmsClient client = this.owner;
        int code = this.statusCode;
        if (code != 0) {
            client.setState(1, null);
            PendingIntent pendingIntent = null;
            Bundle bundle = this.extras;
            if (bundle != null) {
                pendingIntent = (PendingIntent) bundle.getParcelable("pendingIntent");
            }
            onFailure(new ConnectionStatus(code, pendingIntent));
            return;
        }
        if (!checkReady()) {
            client.setState(1, null);
            onFailure(new ConnectionStatus(8, null));
        }
    }

    public final void release() {
        // The result is cleared under this object's lock and the removal happens under the
        // collection's lock. The two locks are taken one after the other, never nested.
        synchronized (this) {
            this.result = null;
        }
        synchronized (this.ownerCopy.callbacks) {
            this.ownerCopy.callbacks.remove(this);
        }
    }
}
