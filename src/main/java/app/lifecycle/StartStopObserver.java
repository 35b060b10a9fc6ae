/*
 * Mirrors a lifecycle's started state onto a Host. Once registered as an observer, ON_START sets
 * host.started and ON_STOP clears it, and every other event leaves it unchanged.
 */
package app.lifecycle;

import util.Preconditions;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import state.Host;

public final class StartStopObserver implements LifecycleEventObserver {
    public final Host host;

    public StartStopObserver(Host host2) {
        host = host2;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        Host host2 = host;
        // Checks the host reference before the flag is written.
        Preconditions.checkNotNullParameter(host2, "this$0");
        if (event == Lifecycle.Event.ON_START) {
            host2.started = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            host2.started = false;
        }
    }
}
