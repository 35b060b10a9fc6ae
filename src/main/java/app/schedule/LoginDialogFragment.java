package app.schedule;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.ixdevan.ndtevents.R;

/**
 * LoginDialogFragment - dialog asking for an email address and a password.
 * <P>
 * The result is handed back as the "loginResult" fragment result.
 */
public class LoginDialogFragment extends DialogFragment {

	public EditText emailField;
	public EditText passwordField;
	public SwitchMaterial autoLoginSwitch;

	/**
	 * Basics View
	 */
	@Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_login, container);
	}

	/**
	 Before hooking up listeners
	 */
	@Override public final void onViewCreated(View view, Bundle savedInstanceState){
		Dialog dialog = getDialog();
		// The title is set only when this value is non-null.
		if (dialog != null)
			dialog.setTitle(getString(R.string.login_dialog_heading));
		// Tie in email and password controls
		emailField = view.findViewById(R.id.email_form_field);
		passwordField = view.findViewById(R.id.password_form_field);
		autoLoginSwitch = view.findViewById(R.id.auto_login_switch);
		// Pull offered email address (if any) from the arguments (if any)...
		Bundle args = getArguments();
		// Without arguments the field keeps its layout text. Arguments that lack an "email" key
		// set the field to empty.
		if (args != null) {
			String email = args.getString("email", "");
			emailField.setText(email);
		}
		// Privacy agreement - make the underlined text into a clickable link
		CharSequence text = requireContext().getText(R.string.login_privacy_agreement);
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);
		int length = spannable.length();
		// Every UnderlineSpan in the resource becomes a link with the same range and flags, and
		// the underline stays. Text with no underline gets no link.
		Object[] spans = spannable.getSpans(0, length, UnderlineSpan.class);
		for (Object span: spans) {
			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			int flags = spannable.getSpanFlags(span);
			ClickableSpan clickableSpan = new PrivacyLinkSpan(this);
			spannable.setSpan(clickableSpan, start, end, flags);
		}
		TextView agreement = view.findViewById(R.id.login_privacy_agreement);
		agreement.setText(spannable);
		// Without LinkMovementMethod the TextView does not pass taps to the clickable spans.
		agreement.setMovementMethod(LinkMovementMethod.getInstance());
		// Hook up listeners to the two buttons
		Button okButton = view.findViewById(R.id.login_ok_button);
		// 0 runs the full OK checks in LoginButtonListener. 1 falls through to its guest branch.
		okButton.setOnClickListener(new LoginButtonListener(this, 0));
		Button guestButton = view.findViewById(R.id.Guest_button);
		guestButton.setOnClickListener(new LoginButtonListener(this, 1));
	}

	/**
	 FinishLogin - put the pressed button, email and password into the "loginResult" fragment result and dismiss the dialog.
	 @param buttonId - 1 for the OK button, 2 for the guest button
	 */
	public final void finishLogin(int buttonId) {
		// The password is sent for both buttons, even for the guest button where it may be empty.
		Bundle result = new Bundle();
		result.putInt("buttonPressed", buttonId);
		result.putString("email", emailField.getText().toString());
		result.putString("password", passwordField.getText().toString());
		getParentFragmentManager().setFragmentResult("loginResult", result);
		dismiss();
	}
}
