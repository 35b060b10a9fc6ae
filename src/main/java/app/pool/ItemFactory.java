package app.pool;

import app.heartbeat.CalendarItemStyle;
import app.settings.WorkRequestBuilder;
import util.BoundedPool;

public abstract class ItemFactory {
    public static final CalendarItemStyle pool = new CalendarItemStyle(25);

    /**
     * Each call gets its own BoundedPool built from i, while all calls share the static pool.
     */
    public static WorkRequestBuilder create(int i, ItemProducer onWorkRequestListener) {
        return new WorkRequestBuilder(new BoundedPool(i), onWorkRequestListener, pool, 23, false);
    }
}
