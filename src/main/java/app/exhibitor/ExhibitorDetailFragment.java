/*
 * Shows one exhibitor in full: name, an optional image, address, an optional location with a bold
 * label, an optional website button and HTML-formatted details. onCreate only builds the Exhibitor
 * from a positive item_id argument. The row is actually read in onCreateView through init. When
 * there is no id or the row is missing, a not-found layout is shown instead.
 */
package app.exhibitor;

import app.settings.ButtonClickListener;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import support.SupportUtils;

import org.ixdevan.ndtevents.R;

public class ExhibitorDetailFragment extends Fragment {

    public Exhibitor exhibitor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing argument, an id of zero or less, or no attached activity leaves exhibitor
        // null, which onCreateView turns into the not-found view.
        if (arguments != null &&
                getActivity() != null &&
                arguments.containsKey("item_id") &&
                arguments.getInt("item_id") > 0) {
            Object column = Exhibitor.columns;
            int id = getArguments().getInt("item_id");
            Context context = getActivity().getApplicationContext();
            exhibitor = new Exhibitor(context, id);
            getActivity().setTitle("");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        // init runs here, so the data is read from the database again each time the view is
        // created.
        if (!(exhibitor == null || !exhibitor.init())) {
            rootView = inflater.inflate(R.layout.fragment_exhibitor_detail, container, false);
            ((TextView) rootView.findViewById(R.id.exhibitorName)).setText(exhibitor.getString("name"));

            ImageView exhibitorImageView = rootView.findViewById(R.id.exhibitorImage);
            // An empty image name hides the image view completely instead of leaving an empty
            // slot.
            if (!exhibitor.getString("image").isEmpty()) {
                String image = exhibitor.getString("image");
                boolean hasImage = !exhibitor.getString("image").isEmpty();
                Context context = exhibitor.context;
                exhibitorImageView.setImageBitmap(hasImage ? SupportUtils.loadBitmap(context, "exhibitors", image)
                        : BitmapFactory.decodeResource(context.getResources(), 2131689472));
                exhibitorImageView.setVisibility(View.VISIBLE);
            } else {
                exhibitorImageView.setVisibility(View.GONE);
            }
            ((TextView) rootView.findViewById(R.id.exhibitorAddress)).setText(exhibitor.getString("address"));

            String locationString = exhibitor.getString("location");
            // With an empty location the text view is left as it was inflated.
            if (!locationString.isEmpty()) {
                TextView locationTextView = rootView.findViewById(R.id.exhibitorLocation);
                SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.location_label) + " " + locationString);
                // Bolds the first nine characters of the combined label and location text.
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 9, 33);
                locationTextView.setText(ssb);
            }
            String website = exhibitor.getString("website");
            Button websiteButton = rootView.findViewById(R.id.exhibitorWebsite);
            // The button only appears when a website is stored. Its click handling is passed to
            // ButtonClickListener along with this fragment and the website string.
            if (!website.isEmpty()) {
                websiteButton.setVisibility(View.VISIBLE);
                websiteButton.setOnClickListener(new ButtonClickListener(this,  website, 2));
            } else {
                websiteButton.setVisibility(View.GONE);
            }

            ((TextView) rootView.findViewById(R.id.exhibitorDetails)).setText(app.ui.HtmlText.fromHtml(exhibitor.getString("details")));
        } else {
            rootView = inflater.inflate(R.layout.fragment_no_selection, container, false);
            ((TextView) rootView.findViewById(R.id.noSelectionText)).setText(requireContext().getString(R.string.exhibitor_not_found));
        }
        return rootView;
    }


}
