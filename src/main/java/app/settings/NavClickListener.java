/*
 * Opens Android system settings screens for SettingsFragment. Mode 0 opens this app's notification
 * settings and stores notificationsPref as true before leaving. Any other mode opens the
 * exact-alarm permission screen. When the user returns, onResume re-checks both permissions and
 * swaps the views.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

public final class NavClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingsFragment owner;

    public NavClickListener(SettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                SettingsFragment settingsFragment = this.owner;
                // Written before the user has changed anything on the system screen, so it records
                // the intent to enable, not the resulting state.
                settingsFragment.prefs.putBoolean("notificationsPref", true);
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                // The package extra tells the system whose notification page to show;
                // requireContext() throws if the fragment is detached.
                intent.putExtra("android.provider.extra.APP_PACKAGE", settingsFragment.requireContext().getPackageName());
                settingsFragment.startActivity(intent);
                return;
            default:
                SettingsFragment settingsFragment2 = this.owner;
                settingsFragment2.getClass();
                settingsFragment2.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
                return;
        }
    }
}
