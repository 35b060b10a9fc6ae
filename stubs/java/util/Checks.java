// Stand-in for androidx.core.util.Preconditions.checkNotNull(T, Object), named util.Checks by
// support/SupportUtils.createEmojiConfig (library code the app never calls).
package util;

public final class Checks {
    public static <T> T checkNotNull(T value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
