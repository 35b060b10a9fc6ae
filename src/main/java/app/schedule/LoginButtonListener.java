/*
 * Handles a click on one login-dialog button, checks the dialog's fields for that button, and
 * either shows a toast or hands a button code to the dialog's finishLogin.
 */
package app.schedule;

import android.view.View;
import android.widget.Toast;

import org.ixdevan.ndtevents.R;

/**
 * LoginButtonListener - listens for clicks on the two buttons of the login dialog
 */
public final class LoginButtonListener implements View.OnClickListener {

	public final int action;
	public final LoginDialogFragment dialog;

	public LoginButtonListener(LoginDialogFragment dialog, int action) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override public final void onClick(View view) {
		// Action 0 is the OK button, and any other value takes the guest path; the codes passed on
		// to finishLogin are 1 and 2, not the action values.
		switch (action) {
			case 0:
				LoginDialogFragment dialog1 = dialog;
				// The OK path needs both fields non-empty first, and then the switch turned on;
				// each failure shows its own toast and nothing is returned.
				if ((dialog1.emailField.getText().toString().isEmpty()) || (dialog1.passwordField.getText().toString().isEmpty()))
					Toast.makeText(dialog1.getActivity(), dialog1.getString(R.string.login_empty_fields), Toast.LENGTH_LONG).show();
				else if(! (dialog1.autoLoginSwitch.isChecked()))
					Toast.makeText(dialog1.getActivity(), dialog1.getString(R.string.login_must_agree), Toast.LENGTH_LONG).show();
				else
					dialog1.finishLogin(1);
				break;
			default:
				LoginDialogFragment dialog2 = dialog;
				// The guest path checks only the email field; an empty password is allowed.
				if (dialog2.emailField.getText().toString().isEmpty())
					Toast.makeText(dialog2.getActivity(), dialog2.getString(R.string.login_email_required), Toast.LENGTH_LONG).show();
				else
					dialog2.finishLogin(2);
		}
	}
}
