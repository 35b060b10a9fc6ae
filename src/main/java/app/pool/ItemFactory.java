/*
 * Builds thread-safe Glide object pools whose reset step passes each released object to one shared
 * static instance.
 */
package app.pool;

import app.heartbeat.CalendarItemStyle;
import androidx.core.util.Pools;
import com.bumptech.glide.util.pool.FactoryPools;

public abstract class ItemFactory {
    public static final CalendarItemStyle pool = new CalendarItemStyle(25);

    public static Pools.Pool create(int i, FactoryPools.Factory onWorkRequestListener) {
        // The size limits how many idle objects the pool keeps for reuse.
        return FactoryPools.threadSafe(i, onWorkRequestListener, pool::accept);
    }
}
