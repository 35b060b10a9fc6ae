package checks;

/**
 * Stand-in for the not-null check FileLock calls (Kotlin's Intrinsics check), done by
 * androidx.core.util.Preconditions.
 */
public final class Preconditions {
    public static void checkNotNull(Object value, String name) {
        androidx.core.util.Preconditions.checkNotNull(value, name);
    }
}
