/*
 * Fragment that shows an upload message. It reads a data type from its arguments, inflates its
 * layout, attaches a click listener tagged 6 to the button, and sets the message text from the
 * type.
 */
package app.schedule2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import bindings.FragmentBinding;
import listeners.ViewClickListener;

public class UploadProgressFragment extends Fragment {

    public FragmentBinding binding;
    public int dataType;

    public UploadProgressFragment() {
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            // Missing arguments leave dataType at 0, which no case matches, so the layout's text
            // remains.
            this.dataType = this.getArguments().getInt("dataType");
        }

        View view = inflater.inflate(2131493005, container, false);

        ((Button) view.findViewById(2131296365)).setOnClickListener(new ViewClickListener(6, this));

        TextView textView = (TextView) view.findViewById(2131296840);

        // Six types each select a string: 16, 21 to 24, and 30. Case order does not matter,
        // because each case ends with break.
        switch (this.dataType) {
            case 16:
                textView.setText(2131886370);
                break;
            case 30:
                textView.setText(2131886369);
                break;
            case 21:
                textView.setText(2131886372);
                break;
            case 22:
                textView.setText(2131886373);
                break;
            case 23:
                textView.setText(2131886371);
                break;
            case 24:
                textView.setText(2131886374);
                break;
        }

        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        // The binding reference is dropped before the superclass runs its own destroy steps.
        this.binding = null;
        super.onDestroy();
    }

    public UploadProgressFragment(int i) {
    }
}
