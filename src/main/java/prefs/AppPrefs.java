/*
 * Wraps the shared preferences file named after the package plus "_preferences", which is the name
 * Android uses for the default preferences. Reads return defaults for unset keys. Each put applies
 * at once through one editor created per AppPrefs object.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the default shared preferences file.
 */
public class AppPrefs {
    public final SharedPreferences preferences;
    /**
     * The editor is made once in the constructor and reused by every put on this object.
     */
    public final SharedPreferences.Editor editor;

    public AppPrefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    /**
     * Returns the same object as getPrefs.
     */
    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    public SharedPreferences getPrefs() {
        return this.preferences;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() writes asynchronously, so the new value is visible to later reads at once but
        // may not yet be on disk.
        this.editor.putBoolean(key, value).apply();
    }

    /**
     * An unset key reads as "".
     */
    public String getString(String key) {
        // Callers test for isEmpty() instead of null, as ServerConnection.baseUrl does.
        return this.preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        this.editor.putString(key, value).apply();
    }
}
