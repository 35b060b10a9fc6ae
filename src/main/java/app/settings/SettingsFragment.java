/*
 * Settings screen whose public fields are shared with the listener classes in this package, which
 * read and write them directly on clicks. Stored values come from AppPrefs; permission state comes
 * from a PrivacyChoices helper queried by numeric code, where 11 gates the exact-alarm views and
 * 21 the notification views. Permission changes return through onPreferenceChanged, and server
 * results through handleResponse, which clears stored credentials after an account deletion or a
 * 401.
 */
package app.settings;

import data.LocalData;

import prefs.AppPrefs;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.ixdevan.ndtevents.timer.ScheduleAlarmManager;

import app.ui.BaseResultFragment;


import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.HashMap;
import java.util.Objects;

import org.ixdevan.ndtevents.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen. Values load in onAttach, views are wired in onCreateView, and onResume refreshes the
 * permission sections.
 */
public class SettingsFragment extends BaseResultFragment implements PreferenceListener {
    /**
     * Assigned in onAttach; every listener here dereferences it, so none may fire before attach.
     */
    public AppPrefs prefs;
    /**
     * Default 15 until a save writes notificationReminder; the save listener overwrites it only
     * when the text parses.
     */
    public int reminderMinutes;
    /**
     * Default 5, updated like reminderMinutes from the snooze field.
     */
    public int snoozeMinutes;
    public boolean highlightEnabled;
    public boolean crashReportingEnabled;
    /**
     * Holds this fragment as callback and a result launcher; onDetach clears and unregisters both.
     */
    public PrivacyChoices notifier;
    /**
     * Snapshot of isGranted(21) at attach time; it is not refreshed on resume and only feeds the
     * pre-31 switch.
     */
    public boolean notificationsAllowed;

    public SettingsFragment() {
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // Created before the reads below so the isGranted(21) snapshot can use it.
        this.notifier = new PrivacyChoices(context, this.requireActivity().getActivityResultRegistry(), this);
        this.prefs = new AppPrefs(context);
        this.reminderMinutes = this.prefs.getPreferences().getInt("notificationReminder", 15);
        this.snoozeMinutes = this.prefs.getPreferences().getInt("notificationSnooze", 5);
        this.highlightEnabled = this.prefs.getBoolean("scheduleHighlight", true);
        this.crashReportingEnabled = this.prefs.getBoolean("crashReportingPref", false);
        this.notificationsAllowed = this.notifier.isGranted(21);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // When getActivity() is null, nothing is populated or wired and the bare layout is returned.
        if (this.getActivity() != null) {
            this.getActivity().setTitle("");

            // Notifications reminder and snooze timers
            EditText reminderEditText = (EditText) view.findViewById(R.id.notifications_reminder);
            reminderEditText.setText(String.valueOf(this.reminderMinutes), TextView.BufferType.EDITABLE);
            EditText snoozeEditText = (EditText) view.findViewById(R.id.notifications_snooze);
            snoozeEditText.setText(String.valueOf(this.snoozeMinutes), TextView.BufferType.EDITABLE);

            // Highlight schedule changes toggle
            SwitchMaterial highlightSwitch = (SwitchMaterial) view.findViewById(R.id.highlight_schedule_changes);
            highlightSwitch.setChecked(this.highlightEnabled);

            // Save settings button
            Button saveSettingsButton = (Button) view.findViewById(R.id.save_settings);
            // The listener keeps the views themselves and reads them only when Save is pressed.
            saveSettingsButton.setOnClickListener(new SettingsClickListener(this, reminderEditText, snoozeEditText, highlightSwitch, 0));

            // Enable crash reporting toggle
            SwitchMaterial crashReportingSwitch = (SwitchMaterial) view.findViewById(R.id.enable_crash_reporting);
            crashReportingSwitch.setChecked(this.crashReportingEnabled);
            // Attached after setChecked so restoring the stored state does not trigger a write or
            // a toggle.
            crashReportingSwitch.setOnCheckedChangeListener(new CheckedChangeListener(0, this));

            // Delete data button
            Button deleteDataButton = (Button) view.findViewById(R.id.delete_data);
            // The button is passed as its own target so confirming can disable it.
            deleteDataButton.setOnClickListener(new ButtonClickListener(this, deleteDataButton,0));

            // Second delete button, disabled unless the database reports user data
            Button deleteCacheButton = (Button) view.findViewById(R.id.delete_cache);
            deleteCacheButton.setOnClickListener(new ButtonClickListener(this, deleteCacheButton, 1));
            // Checked once per view creation; the button's enabled state is not updated until the
            // view is rebuilt.
            LocalData database = new LocalData(this.getContext());
            if (!database.hasUserData()) {
                deleteCacheButton.setEnabled(false);
                deleteCacheButton.setAlpha(0.25f);
            }

            // App version label
            TextView versionLabel = (TextView) view.findViewById(R.id.app_version);
            versionLabel.setText("2024.08");
        }
        return view;
    }

    @Override
    public final void onDetach() {
        // Cleared before unregistering so no late permission result calls into the detached
        // fragment.
        this.notifier.callback = null;
        // Unregister the result launcher from its registry
        if (this.notifier.permissionLauncher != null) {
            this.notifier.permissionLauncher.unregister();
        }
        super.onDetach();
    }

    @Override
    public final void onResume() {
        // On SDK 31 and up, the exact-alarm views swap on isGranted(11). Below 31 both are hidden.
        if (Build.VERSION.SDK_INT >= 31) {
            if (!this.notifier.isGranted(11)) {
                this.requireView().findViewById(R.id.view_exact_alarms_granted).setVisibility(View.GONE);
                this.requireView().findViewById(R.id.view_exact_alarms_denied).setVisibility(View.VISIBLE);
                Button exactAlarmsButton = this.requireView().findViewById(R.id.button_exact_alarms);
                // Re-set on every resume; the new listener replaces the old one.
                exactAlarmsButton.setOnClickListener(new NavClickListener(this, 1));
            } else {
                this.requireView().findViewById(R.id.view_exact_alarms_denied).setVisibility(View.GONE);
                this.requireView().findViewById(R.id.view_exact_alarms_granted).setVisibility(View.VISIBLE);
            }
        } else {
            this.requireView().findViewById(R.id.view_exact_alarms_denied).setVisibility(View.GONE);
            this.requireView().findViewById(R.id.view_exact_alarms_granted).setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= 31) {
			// From SDK 31 the switch is hidden and the state shows through granted/denied views;
			// below 31 only the switch is shown, seeded from the attach-time snapshot.
			this.requireView().findViewById(R.id.switch_notifications).setVisibility(View.GONE);
            if (!this.notifier.isGranted(21)) {
				this.requireView().findViewById(R.id.view_notifications_granted).setVisibility(View.GONE);
				this.requireView().findViewById(R.id.view_notifications_denied).setVisibility(View.VISIBLE);
				Button notificationsPermissionButton = this.requireView().findViewById(R.id.button_notifications);
				notificationsPermissionButton.setOnClickListener(new NavClickListener(this,0));
			} else {
				this.requireView().findViewById(R.id.view_notifications_denied).setVisibility(View.GONE);
				this.requireView().findViewById(R.id.view_notifications_granted).setVisibility(View.VISIBLE);
			}
        } else {
            this.requireView().findViewById(R.id.view_notifications_denied).setVisibility(View.GONE);
			this.requireView().findViewById(R.id.view_notifications_granted).setVisibility(View.GONE);

            SwitchMaterial notificationsSwitch = this.requireView().findViewById(R.id.switch_notifications);
            notificationsSwitch.setChecked(this.notificationsAllowed);
            notificationsSwitch.setOnCheckedChangeListener(new CheckedChangeListener(1, this));
            notificationsSwitch.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    @Override
    public final void handleResponse(final int requestCode, final int responseCode, final String response) {
        // The response argument names a cached body, which is read before the status is checked.
        String jsonString = this.readCachedFile(response);
        try {
            // A 204 only matters for request 31: it wipes user data and the stored credentials and
            // schedule timestamp, then confirms account deletion; other 204s do nothing.
            if (responseCode != 204) {
                BaseBundle args;
                if (responseCode != 400) {
                    // A 401 blanks the stored credentials and still shows the dialog built from
                    // the arguments' TITLE and MESSAGE when there are arguments.
                    if (responseCode == 401) {
                        this.prefs.putString("username", "");
                        this.prefs.putString("password", "");
                        this.prefs.putString("scheduleLastUpdated", "");
                    }
                    if ((args = this.getArguments()) != null) {
                        this.showAlertDialog(args.getString("TITLE"), args.getString("MESSAGE"));
                    }
                } else {
                    // Only a 400 parses the body as JSON; a parse failure lands in the catch below
                    // and no dialog is shown.
                    JSONObject json = new JSONObject(jsonString);
                    String message = BaseResultFragment.getErrorMessage(json, requestCode, 31);
                    this.showAlertDialog(this.getString(R.string.exception_message), message);
                }
            } else if (requestCode == 31) {
                new LocalData(this.getContext()).clearUserData();
                this.prefs.putString("username", "");
                this.prefs.putString("password", "");
                this.prefs.putString("scheduleLastUpdated", "");
                Toast.makeText(this.getActivity(), this.getString(R.string.settings_account_deleted), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Only the 400 branch can throw this; it is swallowed, so handleResponse never fails
            // outward on bad JSON.
            e.toString();
        }
    }

    @Override
    public void onPreferenceChanged(int key, boolean b) {
        // Only code 21 is handled; other codes, including 31 from the crash switch, change nothing
        // here.
        if (key == 21) {
            this.prefs.putBoolean("notificationsPref", b);
            if (b) {
                ScheduleAlarmManager scheduleAlarmManager = new ScheduleAlarmManager(0);
                // The context must be set before rescheduleAll, since the manager is built with
                // only its int argument.
                scheduleAlarmManager.context = this.requireContext();
                scheduleAlarmManager.rescheduleAll();
            }
        }
    }
}
