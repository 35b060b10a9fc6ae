package app.settings;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.NotificationManagerCompat;

import prefs.AppPrefs;

/**
 * The user's privacy choices and the permissions behind them: 21 notifications, 11 exact alarms,
 * 31 crash reporting. With a result registry it can ask for the notification permission; the
 * answer reaches the callback as onPreferenceChanged(21, granted). The host unregisters the
 * permission launcher when it goes away.
 */
public class PrivacyChoices {
    public final Context context;
    public PreferenceListener callback;
    public ActivityResultLauncher<String> permissionLauncher;
    public boolean crashReportingEnabled;

    public PrivacyChoices(Context context) {
        this(context, null, null);
    }

    public PrivacyChoices(Context context, ActivityResultRegistry registry, PreferenceListener callback) {
        this.context = context;
        this.callback = callback;
        if (registry != null) {
            this.permissionLauncher = registry.register("org.ixdevan.ndtevents.NOTIFICATIONS_PERMISSION",
                    new ActivityResultContracts.RequestPermission(), granted -> {
                        if (this.callback != null) {
                            this.callback.onPreferenceChanged(21, granted);
                        }
                    });
        }
    }

    /**
     * Whether the system allows what the code stands for: 21 notifications, 11 exact alarms.
     */
    public boolean isGranted(int code) {
        if (code == 11) {
            return Build.VERSION.SDK_INT < 31 || ((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
        }
        return NotificationManagerCompat.from(this.context).areNotificationsEnabled();
    }

    /**
     * Whether the user chose it and the system allows it.
     */
    public boolean isEnabled(int code) {
        String key = code == 31 ? "crashReportingPref" : "notificationsPref";
        return new AppPrefs(this.context).getBoolean(key, false) && (code == 31 || isGranted(code));
    }

    /**
     * Turns a choice on or off. Turning notifications on where the system needs the permission
     * asks for it first; the callback hears the outcome.
     */
    public void toggle(int code, boolean enabled) {
        if (code == 31) {
            // no crash reporter is built into this app: the choice is only kept
            this.crashReportingEnabled = enabled;
        } else if (code == 21 && enabled && Build.VERSION.SDK_INT >= 33 && !isGranted(21) && this.permissionLauncher != null) {
            this.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            return;
        }
        if (this.callback != null) {
            this.callback.onPreferenceChanged(code, enabled);
        }
    }
}
