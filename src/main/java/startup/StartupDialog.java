package startup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.settings.PrivacyChoices;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

import prefs.AppPrefs;

/**
 * Shown at start after the onboarding. Session reminders need notifications and exact alarms:
 * when the user has chosen notifications but the system no longer allows one of them, it says so
 * and offers the system setting. Otherwise it shows nothing.
 */
public class StartupDialog {
    public final HomeActivity activity;

    public StartupDialog(HomeActivity activity) {
        this.activity = activity;
    }

    public void show() {
        if (!new AppPrefs(activity).getBoolean("notificationsPref", false)) {
            return;
        }
        PrivacyChoices permissions = new PrivacyChoices(activity);
        final Intent intent;
        int message;
        if (!permissions.isGranted(21)) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            message = R.string.startup_notifications_blocked;
        } else if (!permissions.isGranted(11)) {
            intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.getPackageName()));
            message = R.string.startup_exact_alarms_denied;
        } else {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.startup_reminders_title)
                .setMessage(message)
                .setPositiveButton(R.string.startup_open_settings, (dialog, which) -> {
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, R.string.startup_settings_not_found, Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
