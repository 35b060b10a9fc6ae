package values;

/**
 * Stand-in for an unidentified library singleton that CalendarItemStyle's supplier (kind 1)
 * returns.
 */
public final class SharedValues {
    public static final SharedValues INSTANCE = new SharedValues();
}
