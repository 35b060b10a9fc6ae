package app.heartbeat;

import java.util.List;

/**
 * Stand-in for firebase-common's HeartBeatResult: one user agent and the dates it was seen on.
 */
public final class HeartBeatRecord {
    public final String userAgent;
    public final List<String> dates;

    public HeartBeatRecord(String userAgent, List<String> dates) {
        this.userAgent = userAgent;
        this.dates = dates;
    }
}
