/*
 * Opens the privacy detail screen when the linked text in the login dialog is tapped.
 */
package app.schedule;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import org.ixdevan.ndtevents.privacy.PrivacyDetailActivity;

/**
 * PrivacyLinkSpan - Clickable Span for the Login dialog that opens the privacy details
 */
public final class PrivacyLinkSpan extends ClickableSpan {

	public final LoginDialogFragment dialog;

	public PrivacyLinkSpan(LoginDialogFragment dialog) {
		this.dialog = dialog;
	}

	/**
	 * requireContext throws if the dialog is no longer attached when the link is tapped.
	 */
	@Override public final void onClick(View widget) {
		LoginDialogFragment dialog1 = dialog;
		Intent i = new Intent(dialog1.requireContext(), PrivacyDetailActivity.class);
		dialog1.requireContext().startActivity(i);
	}
}
