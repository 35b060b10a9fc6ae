package agent;

/**
 * Stand-in for com.google.firebase.platforminfo.UserAgentPublisher (getUserAgent) under the name
 * the heartbeat files use.
 */
public interface UserAgentSource extends com.google.firebase.platforminfo.UserAgentPublisher {
}
