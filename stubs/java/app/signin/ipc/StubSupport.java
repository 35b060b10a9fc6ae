package app.signin.ipc;

/**
 * Stand-in for the play-services stub class whose static field AccountAccessorData reads before
 * wrapping a binder; it carries no value.
 */
public final class StubSupport {
    public static int flag;
}
