/*
 * Collects feedback in a form and hands it to the host activity for upload: send checks the
 * trimmed fields and passes them to HomeActivity.requestUpload as name, email and message.
 * handleResponse turns the reply code into a cleared form and thanks, the server's own error for
 * 400, or a generic failure naming the code. The view fields are set only in onCreateView, so both
 * methods expect the view to exist.
 */
package app.feedback;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.ui.BaseResultFragment;

/**
 * Feedback screen (7): a form with name, e-mail and message. Sending uploads it as request 23;
 * the server's reply comes back through handleResponse.
 */
public class FeedbackFragment extends BaseResultFragment {
    public EditText nameView;
    public EditText emailView;
    public EditText messageView;

    public FeedbackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        if (getActivity() != null) {
            getActivity().setTitle("");
        }
        this.nameView = view.findViewById(R.id.feedback_name);
        this.emailView = view.findViewById(R.id.feedback_email);
        this.messageView = view.findViewById(R.id.feedback_message);
        ((Button) view.findViewById(R.id.feedback_send)).setOnClickListener(v -> send());
        return view;
    }

    /**
     * The message must not be empty and an e-mail, when given, must be one; otherwise the form
     * says what is wrong and nothing is sent.
     */
    public void send() {
        // Trimming makes a message of only spaces count as empty, and the trimmed text is what
        // gets sent.
        String name = this.nameView.getText().toString().trim();
        String email = this.emailView.getText().toString().trim();
        String message = this.messageView.getText().toString().trim();
        if (message.isEmpty()) {
            this.messageView.setError(getString(R.string.feedback_message_missing));
            return;
        }
        if (!email.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            this.emailView.setError(getString(R.string.feedback_email_invalid));
            return;
        }
        // An empty name or e-mail is still sent, as an empty string.
        HashMap<String, String> feedback = new HashMap<>();
        feedback.put("name", name);
        feedback.put("email", email);
        feedback.put("message", message);
        ((HomeActivity) requireActivity()).requestUpload(feedback);
    }

    @Override
    public void handleResponse(int requestCode, int responseCode, String response) {
        String jsonString = readCachedFile(response);
        // Any of the three success codes counts, including 204 with no body; the body is only
        // parsed for 400.
        if (responseCode == 200 || responseCode == 201 || responseCode == 204) {
            this.nameView.setText("");
            this.emailView.setText("");
            this.messageView.setText("");
            Toast.makeText(getActivity(), getString(R.string.feedback_thanks), Toast.LENGTH_LONG).show();
        } else if (responseCode == 400) {
            String message = "";
            try {
                // A body that is not JSON leaves the message empty, which falls back to the
                // generic text, e.g. feedback_failed formatted with 400.
                message = getErrorMessage(new JSONObject(jsonString), requestCode, 23);
            } catch (JSONException e) {
                e.toString();
            }
            if (message.isEmpty()) {
                message = getString(R.string.feedback_failed, responseCode);
            }
            showAlertDialog(getString(R.string.exception_message), message);
        } else {
            // Any other code, e.g. 500, shows the generic failure with that code.
            showAlertDialog(getString(R.string.exception_message), getString(R.string.feedback_failed, responseCode));
        }
    }
}
