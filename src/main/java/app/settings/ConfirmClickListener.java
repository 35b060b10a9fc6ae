/*
 * Handles the positive button of the settings delete dialogs. Both modes first disable the button
 * they were given and dim it to 25% alpha so the action cannot be started again from this view.
 * Mode 0 asks HomeActivity to request deletion and shows delete_success; any other mode empties
 * local storage through LocalData and shows settings_data_cleared.
 */
package app.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import data.LocalData;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final SettingsFragment owner;
    public final Button button;

    public ConfirmClickListener(SettingsFragment owner, Button button, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
		switch (this.mode) {
			case 0:
				SettingsFragment settings = this.owner;
				settings.getClass();
				Button deleteButton = this.button;
				deleteButton.setEnabled(false);
				deleteButton.setAlpha(0.25f);
				HomeActivity activity = (HomeActivity) settings.getActivity();
				// getActivity() is null once the fragment is detached; then the request is skipped
				// but the toast below still runs, and requireContext() there throws
				// IllegalStateException if detached.
				if (activity != null) {
					activity.requestDelete(0);
				}
				Toast.makeText(settings.requireContext(), settings.getString(R.string.delete_success), 0).show();
				return;
			default:
				SettingsFragment fragment = this.owner;
				fragment.getClass();
				View button = this.button;
				button.setEnabled(false);
				button.setAlpha(0.25f);
				// One helper instance clears records, files, user data, images and temporary data
				// in that order, all before the confirmation toast.
				LocalData dbHelper = new LocalData(fragment.getContext());
				dbHelper.clearRecords();
				dbHelper.clearFiles();
				dbHelper.clearUserData();
				dbHelper.clearImages();
				dbHelper.clearTemporary();
				Toast.makeText(fragment.requireContext(), fragment.getString(R.string.settings_data_cleared), Toast.LENGTH_SHORT).show();
				return;
		}
    }
}
