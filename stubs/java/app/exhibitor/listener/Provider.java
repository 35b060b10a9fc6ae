package app.exhibitor.listener;

/**
 * Stand-in for com.google.firebase.inject.Provider under the name HeartBeatController uses.
 */
public interface Provider<T> extends com.google.firebase.inject.Provider<T> {
}
