/*
 * Shows the privacy policy string resource as HTML with tappable links.
 */
package policy;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.HtmlText;

import org.ixdevan.ndtevents.R;

/**
 * The privacy policy, shown beside the help list or in PrivacyDetailActivity.
 */
public class PrivacyFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so that the system can recreate them.
     */
    public PrivacyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy, container, false);
        TextView text = view.findViewById(R.id.privacy_text);
        // The policy is kept as an HTML string resource and converted to styled text here.
        text.setText(HtmlText.fromHtml(getString(R.string.privacy_policy_html)));
        // Without LinkMovementMethod, links in the converted HTML would display but not respond to
        // taps.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
