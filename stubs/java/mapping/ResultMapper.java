package mapping;

/**
 * Stand-in for the mapping function CalendarItemStyle implements (WorkManager's first-WorkInfo
 * mapper).
 */
public interface ResultMapper {
    Object extractFirstResult(Object input);
}
