/*
 * Runs one of three click actions chosen by mode, casting owner and target differently in each.
 * Modes 0 and 1 need a SettingsFragment owner and a Button target: each shows a delete dialog
 * whose positive button gets a ConfirmClickListener holding that button. Any other mode needs an
 * ExhibitorDetailFragment owner and a String URL target, and opens the URL. A mismatched owner or
 * target fails with ClassCastException only when clicked, not at construction.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AlertDialog;


import app.exhibitor.ExhibitorDetailFragment;

import org.ixdevan.ndtevents.R;

public final class ButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final Fragment owner;
    public final Object target;

    public ButtonClickListener(Fragment owner, Object target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.owner;
                AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment.requireContext());
                builder.setMessage(R.string.settings_delete_msg);
                builder.setTitle(R.string.settings_delete_note);
                // The modes are crossed: this dialog pairs with ConfirmClickListener mode 1, which
                // wipes local data through LocalData.
                builder.setPositiveButton(R.string.delete_label, new ConfirmClickListener(settingsFragment, (Button) this.target, 1));
                // Mode 0 makes this handler do nothing; closing the dialog is left to AlertDialog,
                // which dismisses itself when one of its buttons is pressed.
                NoOpClickListener noOpClickListener = new NoOpClickListener(0);
                builder.setNegativeButton(R.string.cancel, noOpClickListener);
                builder.create().show();
                return;
            // This dialog hands ConfirmClickListener mode 0, which disables the button and asks
            // HomeActivity.requestDelete(0) to delete, rather than wiping local data.
            case 1:
                SettingsFragment settingsFragment2 = (SettingsFragment) this.owner;
                AlertDialog.Builder builder2 = new AlertDialog.Builder(settingsFragment2.requireContext());
                builder2.setMessage(R.string.settings_delete_confirm);
                builder2.setTitle(R.string.settings_delete_note);
                builder2.setPositiveButton(R.string.delete_label, new ConfirmClickListener(settingsFragment2, (Button) this.target, 0));
                NoOpClickListener noOpClickListener2 = new NoOpClickListener(0);
                builder2.setNegativeButton(R.string.cancel, noOpClickListener2);
                builder2.create().show();
                return;
            default:
                ExhibitorDetailFragment exhibitorDetailFragment = (ExhibitorDetailFragment) this.owner;
                String linkUrl = (String) this.target;
                // The result is unused; the call only throws NullPointerException early when owner
                // is null.
                exhibitorDetailFragment.getClass();
                try {
                    Intent launchIntent = new Intent("android.intent.action.VIEW");
                    // Uri.parse does not validate the URL, so a malformed or unhandled scheme
                    // surfaces only as the exception caught below.
                    launchIntent.setData(Uri.parse(linkUrl));
                    exhibitorDetailFragment.startActivity(launchIntent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    // Shown when no installed app can open the URI, so the click fails quietly
                    // instead of crashing; 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(exhibitorDetailFragment.getActivity(), exhibitorDetailFragment.getString(R.string.intent_not_found), 0).show();
                    return;
                }
        }
    }
}
