package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import alert.DialogParams;

import dialog.DialogBuilder;

import app.exhibitor.ExhibitorDetailFragment;

import org.ixdevan.ndtevents.R;

/**
 * Modes 0 and 1 open confirm dialogs for the two delete buttons. Any other mode opens target as a
 * link.
 */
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
                DialogBuilder builder = new DialogBuilder(settingsFragment.S());
                DialogParams params = (DialogParams) builder.params;
                params.message = params.context.getText(R.string.settings_delete_msg);
                params.title = params.context.getText(R.string.settings_delete_note);
                // The modes are crossed: this dialog pairs with ConfirmClickListener mode 1, which
                // wipes local data through DatabaseHelper.
                builder.setConfirmListener(new ConfirmClickListener(settingsFragment, (Button) this.target, 1));
                // Cancel uses NoOpClickListener mode 0, which does not call dismiss.
                NoOpClickListener noOpClickListener = new NoOpClickListener(0);
                params.cancelText = params.context.getText(R.string.cancel);
                params.cancelListener = noOpClickListener;
                builder.create().show();
                return;
            case 1:
                SettingsFragment settingsFragment2 = (SettingsFragment) this.owner;
                DialogBuilder builder2 = new DialogBuilder(settingsFragment2.S());
                DialogParams params2 = (DialogParams) builder2.params;
                params2.message = params2.context.getText(R.string.settings_delete_confirm);
                params2.title = params2.context.getText(R.string.settings_delete_note);
                // Pairs with ConfirmClickListener mode 0, which asks HomeActivity to delete.
                builder2.setConfirmListener(new ConfirmClickListener(settingsFragment2, (Button) this.target, 0));
                NoOpClickListener noOpClickListener2 = new NoOpClickListener(0);
                params2.cancelText = params2.context.getText(R.string.cancel);
                params2.cancelListener = noOpClickListener2;
                builder2.create().show();
                return;
            default:
                ExhibitorDetailFragment exhibitorDetailFragment = (ExhibitorDetailFragment) this.owner;
                String linkUrl = (String) this.target;
                exhibitorDetailFragment.getClass();
                // If no app can view the link, the ActivityNotFoundException becomes a short toast
                // instead of propagating.
                try {
                    Intent launchIntent = new Intent("android.intent.action.VIEW");
                    launchIntent.setData(Uri.parse(linkUrl));
                    exhibitorDetailFragment.X(launchIntent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(exhibitorDetailFragment.m(), exhibitorDetailFragment.s(R.string.intent_not_found), 0).show();
                    return;
                }
        }
    }
}
