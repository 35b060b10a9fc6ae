package alerts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import app.settings.PrivacyChoices;

import org.ixdevan.ndtevents.R;

/**
 * Shown once notifications were turned on: where the system keeps exact alarms behind a grant
 * (API 31 and up) and the app does not have it yet, it explains that session reminders need it
 * and opens the system screen that grants it. Otherwise there is nothing to say.
 */
public class NotificationHelper {
    public final Activity activity;

    public NotificationHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (Build.VERSION.SDK_INT < 31 || new PrivacyChoices(this.activity).isGranted(11)) {
            return;
        }
        new AlertDialog.Builder(this.activity)
                .setTitle(R.string.exact_alarms_title)
                .setMessage(R.string.exact_alarms_message)
                .setPositiveButton(R.string.exact_alarms_open, (dialog, which) -> {
                    Intent intent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                    intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
                    this.activity.startActivity(intent);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
