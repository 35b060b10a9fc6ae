package app.pool;

/**
 * Stand-in for the supplier interface CalendarItemStyle implements (get gives a new value).
 */
public interface Supplier {
    Object get();
}
