/*
 * Click listener with three untyped slots whose meaning depends on mode. In mode 0 the owner is
 * SettingsFragment and the slots are the reminder and snooze EditTexts and the highlight switch;
 * the click saves them to preferences and fires a reschedule broadcast at ScheduleAlarmManager.
 * Any other mode expects a VenueDetailFragment with latitude and longitude Doubles and a label
 * String, and opens a geo: URI through the fragment's launchIntent. Views are read at click time,
 * so the newest input is used.
 */
package app.settings;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.content.VenueDetailFragment;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.ixdevan.ndtevents.R;
import org.ixdevan.ndtevents.timer.ScheduleAlarmManager;

public final class SettingsClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment owner;
    public final Object first;
    public final Object second;
    public final Object third;

    public SettingsClickListener(Fragment owner, Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                settingsFragment.getClass();
                String reminderTime = ((EditText) this.first).getText().toString();
                String snoozeTime = ((EditText) this.second).getText().toString();
                boolean highlightEnabled = ((SwitchMaterial) this.third).isChecked();
                // Both parses share one try: reminder "20" with snooze "" keeps reminder 20 and
                // leaves snoozeMinutes unchanged; if the reminder text fails, neither field
                // changes. Non-numeric input never reaches preferences.
                try {
                    settingsFragment.reminderMinutes = Integer.parseInt(reminderTime);
                    settingsFragment.snoozeMinutes = Integer.parseInt(snoozeTime);
                } catch (NumberFormatException unused) {
                }
                // Values come from the fields, not the text, so bad input re-saves the previous
                // numbers.
                int reminderValue = settingsFragment.reminderMinutes;
                int snoozeValue = settingsFragment.snoozeMinutes;
                ((SharedPreferences.Editor) settingsFragment.prefs.editor).putInt("notificationReminder", reminderValue);
                ((SharedPreferences.Editor) settingsFragment.prefs.editor).apply();
                ((SharedPreferences.Editor) settingsFragment.prefs.editor).putInt("notificationSnooze", snoozeValue);
                ((SharedPreferences.Editor) settingsFragment.prefs.editor).apply();
                // Goes through prefs.putBoolean rather than the raw editor used for the two
                // integers.
                settingsFragment.prefs.putBoolean("scheduleHighlight", highlightEnabled);
                Context appContext = settingsFragment.requireActivity().getApplicationContext();
                // The explicit component targets ScheduleAlarmManager directly, so only it
                // receives the reschedule action.
                Intent intent = new Intent(appContext, ScheduleAlarmManager.class);
                intent.setAction("org.ixdevan.ndtevents.ACTION_RESCHEDULE");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 0, intent, 335544320);
                try {
                    // Sent at once so alarms are recomputed with the new minutes; a cancelled
                    // intent is ignored and the saved toast still shows.
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException unused2) {
                }
                Toast.makeText(settingsFragment.getActivity(), settingsFragment.getString(R.string.settings_saved), 0).show();
                return;
            default:
				VenueDetailFragment venueDetailFragment = (VenueDetailFragment) this.owner;
				venueDetailFragment.getClass();
				Double venueLat = (Double) this.first;
				String latStr = String.valueOf(venueLat);
				Double venueLon = (Double) this.second;
				String description = (String) this.third;
				// Example: lat 52.1, lon 4.3, label Hall gives "geo:52.1,4.3?q=52.1,4.3(Hall)";
				// String.valueOf and plain concatenation print the Double the same way, and a null
				// Double prints "null".
				String coords = "geo:" + latStr + "," + venueLon + "?q=" + venueLat + "," + venueLon + "(" + description + ")";
				venueDetailFragment.launchIntent(coords, "android.intent.action.VIEW");
				return;
        }
    }
}
