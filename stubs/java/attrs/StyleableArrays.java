package attrs;

/**
 * Stand-in for the styleable CalendarItemStyle reads: material's MaterialCalendarItem.
 */
public final class StyleableArrays {
    public static final int[] CALENDAR_ITEM = com.google.android.material.R.styleable.MaterialCalendarItem;
}
