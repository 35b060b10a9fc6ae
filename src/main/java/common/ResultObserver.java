package common;

/**
 * One callback object for several screens: kind says which, target is the object it works on.
 */
public class ResultObserver {
    public final int kind;
    public final Object target;

    public ResultObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
