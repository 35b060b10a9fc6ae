/*
 * Drives the feedback form through the real home screen under Robolectric and checks what reaches
 * the test server and what the user sees. Each test first calls openFeedback, then submits with
 * send. It then reads the server's recorded requests, the fields' errors, the latest toast or the
 * latest dialog. The activity and form fields are only set by openFeedback, so every other helper
 * needs it to have run first. The @After hook stops the server after each test.
 */
package app.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {
    /**
     * Both fields stay null until openFeedback runs.
     */
    private HomeActivity activity;
    private FeedbackFragment form;

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** The feedback screen as a user opens it: the Feedback item of the home list. */
    private void openFeedback() throws Exception {
        EventsTestSupport.freshApp(true);
        activity = EventsTestSupport.startHome().get();
        ListView list = activity.findViewById(R.id.home_list);
        // Position 5 is the Feedback item, so the laid-out home list must already have a sixth
        // child for the click to carry a view.
        list.performItemClick(list.getChildAt(5), 5, 5);
        EventsTestSupport.idle();
        // The lookup comes after idle() so the transaction that adds the form has run; before that
        // the tag could find nothing.
        form = (FeedbackFragment) activity.getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.FEEDBACK_TAG");
    }

    private void send(String name, String email, String message) {
        form.nameView.setText(name);
        form.emailView.setText(email);
        form.messageView.setText(message);
        // The click goes through the form's own view, so requireView throws if the form has no
        // view yet.
        form.requireView().findViewById(R.id.feedback_send).performClick();
        EventsTestSupport.idle();
    }

    private boolean uploaded() {
        // Searches every recorded request line, so any feedback POST made earlier in the test also
        // counts.
        return EventsTestSupport.server.requests().contains("POST /feedback");
    }

    private void assertProgressClosed() {
        // After success and after each failure alike, the progress fragment must be gone and the
        // form resumed again.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.PROGRESS_TAG"));
        assertTrue(form.isResumed());
    }

    @Test
    public void validFeedbackReachesTheServerAndClearsTheForm() throws Exception {
        openFeedback();
        send("Ann Lee", "ann@example.com", "Great talks");

        // Index 0 is the first feedback the server recorded; this test sends exactly one.
        Map<String, String> received = EventsTestSupport.server.feedback().get(0);
        assertEquals("Ann Lee", received.get("name"));
        assertEquals("ann@example.com", received.get("email"));
        assertEquals("Great talks", received.get("message"));
        assertProgressClosed();
        assertEquals("", form.nameView.getText().toString());
        assertEquals("", form.emailView.getText().toString());
        assertEquals("", form.messageView.getText().toString());
        assertEquals(activity.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyMessageOrABadAddressIsRefusedWithoutAnUpload() throws Exception {
        openFeedback();
        // A message of only spaces is refused as missing, not sent.
        send("Ann Lee", "ann@example.com", "   ");
        assertEquals(activity.getString(R.string.feedback_message_missing), form.messageView.getError().toString());

        // An address without an @ sign is refused with its own error text.
        send("Ann Lee", "ann.example.com", "Great talks");
        assertEquals(activity.getString(R.string.feedback_email_invalid), form.emailView.getError().toString());

        assertFalse(uploaded());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("org.ixdevan.ndtevents.PROGRESS_TAG"));
    }

    @Test
    public void aServerErrorOrNoServerIsShownAndTheFormKept() throws Exception {
        openFeedback();
        // the server answers with an error (here 404: the app points at a path it does not serve)
        new prefs.AppPrefs(activity).putString("serverUrl", EventsTestSupport.server.url() + "gone/");
        // Name and email are empty yet the upload is attempted and fails with 404, so only the
        // message is required.
        send("", "", "Great talks");
        // The status code, here 404, is formatted into the feedback_failed text.
        assertEquals(activity.getString(R.string.feedback_failed, 404), dialogText());
        assertProgressClosed();

        // the server cannot be reached: the worker's message
        EventsTestSupport.stopServer();
        send("", "", "Great talks");
        assertEquals(activity.getString(R.string.download_error_message), dialogText());
        assertProgressClosed();
        // The typed message survives the failures, so the user can send again without retyping.
        assertEquals("Great talks", form.messageView.getText().toString());
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Dismissing here keeps the next call from reading this same dialog as still showing.
        dialog.dismiss();
        return text;
    }
}
