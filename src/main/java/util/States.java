package util;

/**
 * A section's load state, kept as a number: 1 loading, 2 loaded, 3 failed, 4 empty (0 means none).
 */
public final class States {
    private States() {
    }

    /**
     * The state's place in that list, counted from 0. A state of 0 has none.
     */
    public static int ordinal(int state) {
        if (state == 0) {
            throw new NullPointerException();
        }
        return state - 1;
    }
}
