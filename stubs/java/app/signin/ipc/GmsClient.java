package app.signin.ipc;

import android.os.IInterface;

import java.util.ArrayList;

/**
 * Stand-in for play-services' BaseGmsClient as PendingCallback uses it (its state setter and
 * callback list are private): the connection state, the service and the pending callbacks.
 */
public abstract class GmsClient {
    public final ArrayList<PendingCallback> callbacks = new ArrayList<>();
    public int state = 1;
    public IInterface service;

    public synchronized void setState(int state, IInterface service) {
        this.state = state;
        this.service = service;
    }
}
