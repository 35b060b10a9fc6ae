package crash;

import app.heartbeat.CalendarItemStyle;

import org.json.JSONObject;

/**
 * Stand-in for Crashlytics' SettingsJsonTransform (settings from JSON), which CalendarItemStyle
 * implements.
 */
public interface SettingsParser {
    CrashSettings parseConfig(CalendarItemStyle timeSource, JSONObject json);
}
