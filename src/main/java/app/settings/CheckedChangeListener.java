/*
 * Forwards a switch's new checked state to a SettingsFragment owner by mode. Mode 0 stores
 * crashReportingPref and passes code 31 to the fragment's PrivacyChoices; mode 1 passes code 21
 * without storing anything; any other mode ignores the change.
 */
package app.settings;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    /**
     * Typed as Object but cast to SettingsFragment in both handled modes.
     */
    public final Object owner;

    public CheckedChangeListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                settingsFragment.prefs.putBoolean("crashReportingPref", isChecked);
                // Preference write comes first, so the stored value matches the switch even if
                // toggle throws.
                settingsFragment.notifier.toggle(31, isChecked);
                return;
            case 1:
                SettingsFragment settingsFragment2 = (SettingsFragment) this.owner;
                settingsFragment2.notifier.toggle(21, isChecked);
                return;
            default:
                return;
        }
    }
}
