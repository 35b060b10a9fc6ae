// Stand-in for kotlin.jvm.internal.Intrinsics.checkNotNullParameter, named jvminternal.Preconditions by
// support/SupportUtils (library code the app never calls).
package jvminternal;

public final class Preconditions {
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
