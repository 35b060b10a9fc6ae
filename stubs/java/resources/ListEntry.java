package resources;

/**
 * Stand-in for WorkManager's WorkSpec.WorkInfoPojo, whose value (toWorkInfo) CalendarItemStyle's
 * mapper takes from the first entry.
 */
public interface ListEntry {
    Object getValue();
}
