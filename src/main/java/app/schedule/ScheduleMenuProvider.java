/*
 * Supplies the menu for DayPagerFragment's days screen: a download item and a login item.
 * onPrepareMenu disables downloading while the user is not logged in. Choosing login first logs
 * out any stored user, then opens the login dialog.
 */
package app.schedule;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;

import java.util.HashMap;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import app.schedule2.EventsDatabaseHelper;
import account.LoginStore;
import prefs.AppPrefs;

public final class ScheduleMenuProvider implements MenuProvider {
    public final DayPagerFragment fragment;

    public ScheduleMenuProvider(DayPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        // Clears the menu first, so only the days menu items remain.
        menu.clear();
        menuInflater.inflate(R.menu.days_action_menu, menu);
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        Context context = this.fragment.getContext();
        // When logged in, items keep their inflated state. When not, the download icon is drawn at
        // half opacity (128 of 255), the item is disabled and the login item gets the login title.
        if (!new LoginStore(context).isLoggedIn()) {
            MenuItem downloadMenu = menu.findItem(R.id.download_menu);
            // An item without an icon is only disabled.
            if (downloadMenu.getIcon() != null) downloadMenu.getIcon().setAlpha(128);
            downloadMenu.setEnabled(false);
            MenuItem loginMenu = menu.findItem(R.id.login_menu);
            int res;
            res = R.string.login;
            loginMenu.setTitle(this.fragment.getResources().getString(res));
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        DayPagerFragment dayPagerFragment = this.fragment;
        if (itemId == R.id.download_menu) {
            HomeActivity homeActivity = (HomeActivity) dayPagerFragment.getActivity();
            if (homeActivity != null) {
                // Same screen switch and download that handleResponse performs after a successful
                // login.
                homeActivity.setCurrentScreen(5);
                homeActivity.requestDownload();
            }
            return true;
        } else if (itemId == R.id.login_menu) {
            Context context = dayPagerFragment.getContext();
            EventsDatabaseHelper databaseHelper =
                    EventsDatabaseHelper.getInstance(context.getApplicationContext());
            AppPrefs appPrefs = new AppPrefs(context);
            HashMap<String, String> loginParams = new HashMap<>();
            // load the data
            String email = appPrefs.getString("username");
            String password = appPrefs.getString("password");
            loginParams.put("email", email);
            loginParams.put("password", password);
            String storedEmail = loginParams.getOrDefault("email", "");
            String storedPassword = loginParams.getOrDefault("password", "");
            // A null value counts as empty. Example: a saved username with an empty password gives
            // no logout, only the dialog.
            boolean hasTicket = !(storedEmail == null ? "" : storedEmail)
                    .isEmpty()
                    && !(storedPassword == null ? "" : storedPassword)
                    .isEmpty();
            if (hasTicket) {
                // With both values stored, the current user is signed out, and the saved schedule
                // cleared, before the dialog opens.
                dayPagerFragment.logout();
            }
            dayPagerFragment.showLoginDialog();
            return true;
        }
        return false;
    }
}
