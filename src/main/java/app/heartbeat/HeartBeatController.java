/*
 * Records heart beats and hands them out, running the work on the injected executor through
 * HeartBeatTask. recordHeartBeat schedules mode 1, which stores the current user agent with a
 * timestamp. getHeartBeatsAsync schedules mode 0, which drains the store into a compressed string.
 * The store is obtained through a FactorySupplier built from the context and persistence key. Both
 * task modes lock on this controller, so a drain and a record never run at the same time.
 */
package app.heartbeat;

import android.content.Context;

import com.google.firebase.inject.Provider;

import compat.UserState;

import support.FactorySupplier;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;

public final class HeartBeatController implements HeartBeatSource, HeartBeatListener {
    public final Provider store;
    public final Executor executor;
    public final Provider infoProvider;
    /**
     * Only its size is read: when the set is empty, recordHeartBeat schedules nothing.
     */
    public final Set userAgents;
    public final Context context;

    public HeartBeatController(final Context context, final String persistenceKey, final Set userAgents, final Provider infoProvider, final Executor executor) {
        this.store = new FactorySupplier(context, persistenceKey);
        this.userAgents = userAgents;
        this.executor = executor;
        this.infoProvider = infoProvider;
        this.context = context;
    }

    public final Task getHeartBeatsAsync() {
        // While the user is locked, no task is scheduled and the empty string is the result
        // instead.
        if (!UserState.isUnlocked(this.context)) {
            return Tasks.forResult("");
        }
        return Tasks.call(this.executor, new HeartBeatTask(this, 0));
    }

    public final void recordHeartBeat() {
        // Nothing is stored when no user agent components are registered or the user is still
        // locked; the method returns no Task either way.
        if (this.userAgents.size() <= 0) {
            Tasks.forResult(null);
            return;
        }
        if (!UserState.isUnlocked(this.context)) {
            Tasks.forResult(null);
            return;
        }
        Tasks.call(this.executor, new HeartBeatTask(this, 1));
    }
}
