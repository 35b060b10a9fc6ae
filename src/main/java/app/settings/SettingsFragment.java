package app.settings;

import data.DatabaseHelper;

import preferences.AppPrefs;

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

import reminders.ReminderScheduler;

import app.ui.BaseResultFragment;

import util.Registries;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.HashMap;
import java.util.Objects;

import org.ixdevan.ndtevents.R;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings screen. Values load in onAttach, views are wired in onCreateView, and K() refreshes the
 * permission sections.
 */
public class SettingsFragment extends BaseResultFragment implements PreferenceListener {
    public AppPrefs prefs;
    public int reminderMinutes;
    public int snoozeMinutes;
    public boolean highlightEnabled;
    public boolean crashReportingEnabled;
    public NotificationHelper notifier;
    public boolean notificationsAllowed;

    public SettingsFragment() {
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // notifier is built first because the last step of this method queries it.
        this.notifier = new NotificationHelper(context, this.R().A_3, this);
        this.prefs = new AppPrefs(context);
        // Defaults when unset: reminder 15, snooze 5, highlight on, crash reporting off.
        this.reminderMinutes = this.prefs.getPreferences().getInt("notificationReminder", 15);
        this.snoozeMinutes = this.prefs.getPreferences().getInt("notificationSnooze", 5);
        this.highlightEnabled = this.prefs.getBoolean("scheduleHighlight", true);
        this.crashReportingEnabled = this.prefs.getBoolean("crashReportingPref", false);
        this.notificationsAllowed = this.notifier.isGranted(21);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        // When m() is null, nothing is populated or wired and the bare layout is returned.
        if (this.m() != null) {
            this.m().setTitle("");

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
            saveSettingsButton.setOnClickListener(new SettingsClickListener(this, reminderEditText, snoozeEditText, highlightSwitch, 0));

            // Enable crash reporting toggle
            SwitchMaterial crashReportingSwitch = (SwitchMaterial) view.findViewById(R.id.enable_crash_reporting);
            crashReportingSwitch.setChecked(this.crashReportingEnabled);
            crashReportingSwitch.setOnCheckedChangeListener(new CheckedChangeListener(0, this));

            // Delete data button
            Button deleteDataButton = (Button) view.findViewById(R.id.delete_data);
            // The button itself is passed along so the confirm handler can disable it.
            deleteDataButton.setOnClickListener(new ButtonClickListener(this, deleteDataButton,0));

            // Second delete button, disabled unless the database reports user data
            Button deleteCacheButton = (Button) view.findViewById(R.id.delete_cache);
            deleteCacheButton.setOnClickListener(new ButtonClickListener(this, deleteCacheButton, 1));
            DatabaseHelper database = new DatabaseHelper(this.o());
            // Starts disabled and dimmed, the same state a confirmed delete leaves it in.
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
    public final void H() {
        this.notifier.callback = null;
        // Unregister the result launcher from its registry
        if (this.notifier.delegate != null) {
            androidx.activity.g registry = (androidx.activity.g) ((NotificationHelper) this.notifier.delegate).delegate;
            String key = (String) ((NotificationHelper) this.notifier.delegate).key;

            // The request-code mapping is removed only when key is absent from d_2. The e, f and g
            // entries are removed regardless.
            if (!registry.d_2.contains(key)) {
                Integer removedRequestCode = (Integer) registry.b.remove(key);
                if (removedRequestCode != null) {
                    registry.a.remove(removedRequestCode);
                }
            }
            registry.e.remove(key);
            HashMap registeredCallbacks = registry.f;
            if (registeredCallbacks.containsKey(key)) {
                Object lastResult = registeredCallbacks.get(key);
                Objects.toString(lastResult);
                registeredCallbacks.remove(key);
            }
            Bundle storedBundle = registry.g;
            if (storedBundle.containsKey(key)) {
                Object storedResult = storedBundle.getParcelable(key);
                Objects.toString(storedResult);
                storedBundle.remove(key);
            }
            // Releases what c holds for key after the maps above are cleared.
            Registries.release(registry.c.get(key));
        }
        this.T = true;
    }

    @Override
    public final void K() {
        // On SDK 31 and up, the exact-alarm views swap on isGranted(11). Below 31 both are hidden;
        // 8 is GONE and 0 is VISIBLE.
        if (Build.VERSION.SDK_INT >= 31) {
            if (!this.notifier.isGranted(11)) {
                this.T().findViewById(2131296848).setVisibility(8);
                this.T().findViewById(2131296847).setVisibility(0);
                Button exactAlarmsButton = (Button) this.T().findViewById(2131296372);
                // The request button is wired only while access is not granted.
                exactAlarmsButton.setOnClickListener(new NavClickListener(this, 1));
            } else {
                this.T().findViewById(2131296847).setVisibility(8);
                this.T().findViewById(2131296848).setVisibility(0);
            }
        } else {
            this.T().findViewById(2131296847).setVisibility(8);
            this.T().findViewById(2131296848).setVisibility(8);
        }

        // The notifications switch appears only below SDK 31. From 31 the grant-dependent view
        // pair replaces it.
        if (Build.VERSION.SDK_INT >= 31) {
			this.T().findViewById(2131296771).setVisibility(8);
            if (!this.notifier.isGranted(21)) {
				this.T().findViewById(2131296850).setVisibility(8);
				this.T().findViewById(2131296849).setVisibility(0);
				Button notificationsPermissionButton = (Button) this.T().findViewById(2131296373);
				notificationsPermissionButton.setOnClickListener(new NavClickListener(this,0));
			} else {
				this.T().findViewById(2131296849).setVisibility(8);
				this.T().findViewById(2131296850).setVisibility(0);
			}
        } else {
            this.T().findViewById(2131296849).setVisibility(8);
			this.T().findViewById(2131296850).setVisibility(8);

            SwitchMaterial notificationsSwitch = (SwitchMaterial) this.T().findViewById(2131296771);
            // The initial state is the grant read in onAttach and is not re-queried here.
            notificationsSwitch.setChecked(this.notificationsAllowed);
            notificationsSwitch.setOnCheckedChangeListener(new CheckedChangeListener(1, this));
            notificationsSwitch.setVisibility(0);
        }

        this.T = true;
    }

    @Override
    public final void handleResponse(final int requestCode, final int responseCode, final String response) {
        // The cached body is read for every response code but parsed only on 400.
        String jsonString = this.readCachedFile(response);
        try {
            // A 204 acts only for request 31, clearing user data, credentials and the schedule
            // timestamp. Other 204 responses do nothing.
            if (responseCode != 204) {
                BaseBundle args;
                if (responseCode != 400) {
                    // A 401 blanks the stored credentials and still shows the dialog built from
                    // w's TITLE and MESSAGE when w is non-null.
                    if (responseCode == 401) {
                        this.prefs.putString("username", "");
                        this.prefs.putString("password", "");
                        this.prefs.putString("scheduleLastUpdated", "");
                    }
                    if ((args = this.w) != null) {
                        this.showAlertDialog(args.getString("TITLE"), args.getString("MESSAGE"));
                    }
                } else {
                    // Malformed JSON is caught below, and then no dialog is shown.
                    JSONObject json = new JSONObject(jsonString);
                    String message = BaseResultFragment.getErrorMessage(json, requestCode, 31);
                    this.showAlertDialog(this.s(R.string.exception_message), message);
                }
            } else if (requestCode == 31) {
                new DatabaseHelper(this.o()).clearUserData();
                this.prefs.putString("username", "");
                this.prefs.putString("password", "");
                this.prefs.putString("scheduleLastUpdated", "");
                Toast.makeText(this.m(), this.s(2131886420), 1).show();
            }
        } catch (JSONException e) {
            e.toString();
        }
    }

    @Override
    public void onPreferenceChanged(int key, boolean b) {
        // Only code 21 is handled. Other codes are ignored.
        if (key == 21) {
            this.prefs.putBoolean("notificationsPref", b);
            // Reminders are scheduled only on enable. Disabling cancels nothing here.
            if (b) {
                new ReminderScheduler(this.S()).schedule();
            }
        }
    }
}
