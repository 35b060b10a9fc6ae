/*
 * Fragment that shows download progress. It reads a download type from its arguments and inflates
 * its layout. It then shows the first progress bar, hides the second, wires the button to a click
 * listener tagged 5, and picks the message text from the type.
 */
package app.schedule2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import listeners.ViewClickListener;

public class DownloadProgressFragment extends Fragment {

    public ProgressBar primaryProgress;
    public ProgressBar secondaryProgress;
    public TextView messageView;
    public int downloadType;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            // Without arguments, downloadType stays 0, which matches no case below, so the message
            // keeps the layout's text.
            this.downloadType = this.getArguments().getInt("downloadType");
        }

        View view = inflater.inflate(2131493004, container, false);

        this.primaryProgress = (ProgressBar) view.findViewById(2131296685);
        // 0 is View.VISIBLE and 8 is View.GONE, so the second bar takes no space until it is
        // shown.
        this.primaryProgress.setVisibility(0);
        this.secondaryProgress = (ProgressBar) view.findViewById(2131296686);
        this.secondaryProgress.setVisibility(8);
        this.messageView = (TextView) view.findViewById(2131296840);

        ((Button) view.findViewById(2131296365)).setOnClickListener(new ViewClickListener(5, this));

        // Types 11 to 15 each select their own string, and any other value leaves the text
        // unchanged.
        switch (this.downloadType) {
            case 11:
                this.messageView.setText(2131886157);
                break;
            case 12:
                this.messageView.setText(2131886158);
                break;
            case 13:
                this.messageView.setText(2131886156);
                break;
            case 14:
                this.messageView.setText(2131886159);
                break;
            case 15:
                this.messageView.setText(2131886160);
                break;
        }

        return view;
    }
}
