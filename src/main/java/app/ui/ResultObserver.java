/*
 * Watches WorkInfo updates for a HomeActivity and handles each according to type. Type 0 passes
 * finished output to activity.handleWorkResult. Type 1 does the same and, while the work is
 * running, copies a download percentage into the progress fragment's bar. Type 2 handles delete
 * work and any other type handles upload work. In both, a finished result unlocks the drawer,
 * hides progress and goes to a fragment chosen by activity.deleteType or activity.uploadType.
 * There, resultStatus 1 calls handleResponse and resultStatus 5 shows the resultTitle and
 * resultMessage.
 */
package app.ui;

import app.feedback.FeedbackFragment;
import app.schedule.DayPagerFragment;
import app.schedule2.DownloadProgressFragment;
import app.settings.SettingsFragment;

import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.work.Data;

import org.ixdevan.ndtevents.HomeActivity;

import schedule.SlotDetailFragment;

import androidx.work.WorkInfo;

public final class ResultObserver implements Observer {
    public final int type;
    public final HomeActivity activity;

    public ResultObserver(final HomeActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object o) {
        final HomeActivity activity = this.activity;
        final int type = this.type;
        // LiveData can deliver null, so every branch checks workInfo before use.
        final WorkInfo workInfo = (WorkInfo)o;
        switch (type) {
            case 0: {
                activity.getClass();
                // isFinished is true for succeeded, failed and cancelled work, so each of these
                // outcomes is passed on.
                if (workInfo != null && workInfo.getState().isFinished()) {
                    final Data response = workInfo.getOutputData();
                    response.toString();
                    activity.handleWorkResult(response);
                }
                return;
            }

            case 1: {
                activity.getClass();
                if (workInfo != null) {
                    if (workInfo.getState().isFinished()) {
                        final Data response = workInfo.getOutputData();
                        response.toString();
                        activity.handleWorkResult(response);
                    }
                    else {
                        final Data progress = workInfo.getProgress();
                        // Progress is applied only while resultStatus is 2. Example: a
                        // resultProgress of 42 sets the bar to 42.
                        if (progress.hasKeyWithValueOfType("resultStatus", Integer.class) && progress.getInt("resultStatus", 0) == 2) {
                            final int b3 = progress.getInt("resultProgress", 0);
                            // The progress fragment or its bar may not exist yet, and then the
                            // update is dropped.
                            final DownloadProgressFragment downloadProgressFragment = (DownloadProgressFragment)activity.getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.PROGRESS_TAG");
                            if (downloadProgressFragment != null) {
                                final ProgressBar primaryProgress = downloadProgressFragment.primaryProgress;
                                if (primaryProgress != null) {
                                    primaryProgress.setProgress(b3);
                                }
                            }
                        }
                    }
                }
                return;
            }

            case 2: {
                activity.getClass();
                if (workInfo != null && workInfo.getState().isFinished()) {
                    final Data response = workInfo.getOutputData();
                    response.toString();
                    if (response.hasKeyWithValueOfType("resultStatus", Integer.class)) {
                        // The key's type was checked above, so the default of 5 applies only if
                        // getInt cannot read the value.
                        final int b = response.getInt("resultStatus", 5);
                        // 0 is DrawerLayout.LOCK_MODE_UNLOCKED; the drawer is re-enabled and
                        // progress hidden whatever the status.
                        activity.drawerLayout.setDrawerLockMode(0);
                        activity.hideProgress();
                        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        BaseResultFragment baseResultFragment;
                        // For delete type 30 the schedule fragment receives the result, after popBackStack is
                        // called with the schedule detail tag. For type 31 the settings fragment
                        // receives it, and for any other type no fragment does.
                        if (activity.deleteType != 30) {
                            baseResultFragment = null;
                            if (activity.deleteType == 31) {
                                baseResultFragment = (SettingsFragment)fragmentManager.findFragmentByTag("org.ixdevan.ndtevents.SETTINGS_TAG");
                            }
                        }
                        else {
                            fragmentManager.getClass();
                            fragmentManager.popBackStack("org.ixdevan.ndtevents.SCHEDULE_DETAIL_TAG", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            baseResultFragment = (DayPagerFragment)fragmentManager.findFragmentByTag("org.ixdevan.ndtevents.SCHEDULE_TAG");
                        }
                        // Status 1 forwards the status code and response file name. Status 5 shows
                        // a message. Any other status only unlocks the drawer and hides progress.
                        if (b == 1) {
                            if (baseResultFragment != null) {
                                final int b2 = response.getInt("resultStatusCode", 0);
                                final String c2 = response.getString("resultResponseFile");
                                baseResultFragment.handleResponse(activity.deleteType, b2, c2);
                            }
                        }
                        else if (b == 5) {
                            final String c3 = response.getString("resultTitle");
                            final String c4 = response.getString("resultMessage");
                            // The dialog appears only if both strings are non-empty and a target
                            // fragment was found.
                            if (c3 != null && c4 != null && !c3.isEmpty() && !c4.isEmpty() && baseResultFragment != null) {
                                baseResultFragment.showMessage(c3, c4);
                            }
                        }
                    }
                    else {
                        // Finished output without an integer resultStatus still restores the
                        // drawer and progress state, so the interface does not stay locked.
                        activity.drawerLayout.setDrawerLockMode(0);
                        activity.hideProgress();
                    }
                }
                return;
            }

            default: {
                activity.getClass();
                if (workInfo != null && workInfo.getState().isFinished()) {
                    final Data response = workInfo.getOutputData();
                    response.toString();
                    if (response.hasKeyWithValueOfType("resultStatus", Integer.class)) {
                        final int b4 = response.getInt("resultStatus", 5);
                        activity.drawerLayout.setDrawerLockMode(0);
                        activity.hideProgress();
                        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        BaseResultFragment baseResultFragment2;
                        // Upload type 23 targets the feedback fragment and type 24 the slot detail
                        // fragment; other types start with no target.
                        if (activity.uploadType != 23) {
                            baseResultFragment2 = null;
                            if (activity.uploadType == 24) {
                                baseResultFragment2 = (SlotDetailFragment)fragmentManager.findFragmentByTag("org.ixdevan.ndtevents.SLOT_DETAIL_TAG");
                            }
                        }
                        else {
                            baseResultFragment2 = (FeedbackFragment)fragmentManager.findFragmentByTag("org.ixdevan.ndtevents.FEEDBACK_TAG");
                        }
                        // This check comes after the choice above, so types 21 and 22 always
                        // target the schedule fragment. Example: type 22 with status 1 and code
                        // 200 calls DayPagerFragment.handleResponse(22, 200, file).
                        if (activity.uploadType == 21 || activity.uploadType == 22) {
                            baseResultFragment2 = (DayPagerFragment)fragmentManager.findFragmentByTag("org.ixdevan.ndtevents.SCHEDULE_TAG");
                        }
                        if (b4 == 1) {
                            if (baseResultFragment2 != null) {
                                final int b5 = response.getInt("resultStatusCode", 0);
                                final String c5 = response.getString("resultResponseFile");
                                // Here uploadType is passed where the case above passes
                                // deleteType.
                                baseResultFragment2.handleResponse(activity.uploadType, b5, c5);
                            }
                        }
                        else if (b4 == 5) {
                            final String c6 = response.getString("resultTitle");
                            final String c7 = response.getString("resultMessage");
                            if (c6 != null && c7 != null && !c6.isEmpty() && !c7.isEmpty() && baseResultFragment2 != null) {
                                baseResultFragment2.showMessage(c6, c7);
                            }
                        }
                    }
                    else {
                        activity.drawerLayout.setDrawerLockMode(0);
                        activity.hideProgress();
                    }
                }
                return;
            }
        }
    }
}
