package org.ixdevan.ndtevents;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.HomeActivityAction;

/**
 * Back while a detail view shows. The detail fragments enable it when they show their back arrow;
 * it lets the shown fragments drop their pending tags (so a restore does not reopen the detail),
 * puts the drawer indicator back and closes the detail.
 */
public class DetailBackCallback extends OnBackPressedCallback {
    public final HomeActivity activity;

    public DetailBackCallback(HomeActivity activity) {
        super(false);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof HomeActivityAction && fragment.isResumed()) {
                ((HomeActivityAction) fragment).run(activity);
            }
        }
        setEnabled(false);
        activity.showDrawerIndicator();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
