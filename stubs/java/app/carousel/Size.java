package app.carousel;

/**
 * Stand-in for the size type CalendarItemStyle's kind-26 constructor takes (origin unknown); only
 * its null check is made.
 */
public final class Size {
}
