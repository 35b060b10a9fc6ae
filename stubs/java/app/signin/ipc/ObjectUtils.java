package app.signin.ipc;

/**
 * Stand-in for play-services' Objects.equal, under the name AccountAccessorData uses.
 */
public final class ObjectUtils {
    public static boolean areEqual(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }
}
