package modules;

/**
 * Stand-in for Crashlytics' Settings.SessionData: the most custom exception events kept.
 */
public final class SessionSettings {
    public final int maxCustomExceptionEvents;

    public SessionSettings(int maxCustomExceptionEvents) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
    }
}
