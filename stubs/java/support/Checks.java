package support;

import androidx.core.util.Preconditions;

/**
 * Stand-in for the argument checks CalendarItemStyle calls, done by androidx.core's Preconditions.
 */
public final class Checks {
    public static int checkNonNegative(int value) {
        return Preconditions.checkArgumentNonnegative(value);
    }

    public static void checkArgument(String message, boolean condition) {
        Preconditions.checkArgument(condition, message);
    }
}
