package util;

/**
 * Stand-in for Kotlin's Intrinsics.checkNotNullParameter, under the name StartStopObserver uses.
 */
public final class Preconditions {
    public static void checkNotNullParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
