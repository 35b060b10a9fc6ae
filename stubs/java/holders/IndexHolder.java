package holders;

/**
 * Stand-in for an unidentified library holder of one int, which CalendarItemStyle's supplier
 * (kind 2) creates.
 */
public final class IndexHolder {
    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
