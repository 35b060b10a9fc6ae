/*
 * Shows one text message, taken from the "message_to_show" argument, in a TextView of its inflated
 * layout; the message is read in onCreate before the view is built.
 */
package app.ui;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class MessageFragment extends Fragment {

    /**
     * Stays null if the argument is missing; setText then treats null as empty text.
     */
    public String message;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BaseBundle arguments = this.getArguments();
        if (arguments != null && arguments.containsKey("message_to_show")) {
            this.message = arguments.getString("message_to_show");
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The layout is inflated with attachToRoot false, because the fragment manager adds the
        // returned view to the container.
        final View inflate = layoutInflater.inflate(2131492902, viewGroup, false);
        ((TextView)inflate.findViewById(2131296836)).setText((CharSequence)this.message);
        return inflate;
    }
}
