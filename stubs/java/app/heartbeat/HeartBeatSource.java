package app.heartbeat;

/**
 * Stand-in for firebase-common's heartbeatinfo.HeartBeatController interface, which
 * HeartBeatController implements; no member of it is called through this type.
 */
public interface HeartBeatSource {
}
