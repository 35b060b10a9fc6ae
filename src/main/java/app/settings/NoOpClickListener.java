/*
 * Dialog button handler whose only work is dismissing: mode 0 returns without touching the dialog,
 * every other mode calls dismiss().
 */
package app.settings;

import android.content.DialogInterface;

import org.ixdevan.ndtevents.HomeActivity;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    public final int mode;

	public NoOpClickListener(int mode) {
		this.mode = mode;
	}

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
		switch (mode) {
			case 2:
				dialogInterface.dismiss();
				return;
			case 1:
				dialogInterface.dismiss();
				return;
			case 0:
				return;
			default:
				dialogInterface.dismiss();
				return;
		}
    }
}
