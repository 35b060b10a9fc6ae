package shared;

/**
 * Stand-in for the pooled object of a glide factory pool (package-private in glide) that
 * CalendarItemStyle's kind 9 creates.
 */
public final class PooledValue {
}
