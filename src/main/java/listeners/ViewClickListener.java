package listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.work.WorkManager;

import org.ixdevan.ndtevents.HomeActivity;

/**
 * The Cancel button of the progress screens: kind 5 the download progress, kind 6 the upload and
 * delete progress. Both stop the network work the app has started.
 */
public class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment target;

    public ViewClickListener(int kind, Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        HomeActivity activity = (HomeActivity) target.getActivity();
        if (activity == null) {
            return;
        }
        // The progress goes first, so the cancelled work finds no progress screen left to close.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        activity.hideProgress();
        WorkManager.getInstance(activity).cancelAllWorkByTag("NDTNetworkWorkRequest");
    }
}
