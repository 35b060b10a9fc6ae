/*
 * Callback that reports a numeric preference code with its new enabled state.
 */
package app.settings;

public interface PreferenceListener {
    public void onPreferenceChanged(int code, boolean enabled);
}
