/*
 * Shows one venue's details and the contact actions for it. onCreate reads a positive venue id
 * from the item_id argument and creates a VenueItem. onCreateView loads that venue with init() and
 * fills in the name, image, address with an appended phone line, the buttons and the description.
 * If no venue was created or it failed to load, onCreateView inflates the error layout instead.
 * The phone and email buttons reach launchIntent through ContactClickListener, which starts an
 * activity from an action and a URI.
 */
package app.content;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.settings.SettingsClickListener;

import org.ixdevan.ndtevents.R;

import support.SupportUtils;

/**
 * A fragment representing a single venue detail screen.
 * In two-pane mode it is shown next to the venue list.
 */
@SuppressWarnings("deprecation")
public class VenueDetailFragment extends Fragment {



    /**
     * Venue content this fragment is presenting.
     */
    public VenueItem venue;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    @SuppressWarnings("unused")
    public VenueDetailFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, an item_id key or a positive id, venue stays null and onCreateView
        // shows the error text.
        if (getArguments() != null && getActivity() != null) {
            // Load the content specified in the arguments
            if (getArguments().containsKey("item_id")) {
                final int itemId = getArguments().getInt("item_id");
                if (itemId > 0) {
                    // Create the venue record
                    venue = new VenueItem(getActivity().getApplicationContext(), itemId);
                    // Clear the title
                    getActivity().setTitle("");
                }
            }
        }
    }

    @Override
    public final View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container,
        @Nullable Bundle savedInstanceState ) {
        
        View root;

        // A null venue and a failed init both lead to the same error layout and venue_error
        // message.
        if (venue != null) {
            if(venue.init()) {

                // Inflate the layout
                root = inflater.inflate(R.layout.content_venue_detail, container, false);

                // Load the name title
                TextView nameTitle = root.findViewById(R.id.title);
                final String name = venue.getString("name");
                nameTitle.setText(name);

                // Load the image, falling back to the default bitmap
                final ImageView imageView = root.findViewById(R.id.imageView);
                // The image view is shown only when an image name is stored, and the bitmap is
                // read from the venue folder through SupportUtils.loadBitmap.
                if(!venue.getString("image").isEmpty()) {
                    final String imagePath = venue.getString("image");
                    boolean isImage = !venue.getString("image").isEmpty();
                    imageView.setImageBitmap(isImage
                        ? SupportUtils.loadBitmap(venue.context, "venue", imagePath)
                        : BitmapFactory.decodeResource(venue.context.getResources(), 2131689472));
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                // Load the address text
                CharSequence address = venue.getString("address");

                // Load the phone button
                final String phone = venue.getString("phone");
                final Button callButton = root.findViewById(R.id.callButton);
                // With a number, the phone line is appended to the address text and the call
                // button is shown; without one, the button is hidden and the address stands alone.
                if(!phone.isEmpty()) {
                    SpannableStringBuilder phoneNo =
                        new SpannableStringBuilder(getString(R.string.phone_contact)
                            + " " + phone);
                    // The bold span covers characters 0 to 6 of the combined text, which is the
                    // phone_contact label, a space, then the number. TextUtils.concat below keeps
                    // this span because it returns styled text when any part is Spanned.
                    phoneNo.setSpan(new StyleSpan(Typeface.BOLD), 0, 7,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    address = TextUtils.concat(address, "\n\n", phoneNo);
                    callButton.setVisibility(View.VISIBLE);
                    // Kind 0 makes the listener dial the number.
                    callButton.setOnClickListener(new ContactClickListener(this, phone,0));
                } else {
                    callButton.setVisibility(View.GONE);
                }

                // Load the address
                final TextView addressText = root.findViewById(R.id.addressText);
                addressText.setText(address);

                // Load the email button
                final String email = venue.getString("email");
                final Button emailButton = root.findViewById(R.id.emailButton);
                if(!email.isEmpty()) {
                    emailButton.setVisibility(View.VISIBLE);
                    // Kind 1 opens the address as a mailto: URI.
                    emailButton.setOnClickListener(new ContactClickListener(this, email,1));
                } else {
                    emailButton.setVisibility(View.GONE);
                }

                // Load the map button
                Double latitude = venue.getDouble("latitude");
                Double longitude = venue.getDouble("longitude");
                final Button mapButton = root.findViewById(R.id.mapButton);
                mapButton.setEnabled(true);
                mapButton.setOnClickListener(new SettingsClickListener(this,
                        latitude,
                        longitude,
                        name,
                        1));

                // Load the description
                TextView descriptionText = root.findViewById(R.id.description);
                final String details = venue.getString("details");
                descriptionText.setText(
                        app.ui.HtmlText.fromHtml(details));

            } else {
                root = inflater.inflate(R.layout.content_error, container, false);
                TextView errorText = root.findViewById(R.id.errorText);
                String error = getResources().getString(R.string.venue_error);
                errorText.setText(error);
            }
        } else {
            root = inflater.inflate(R.layout.content_error, container, false);
            TextView errorText = root.findViewById(R.id.errorText);
            String error = getResources().getString(R.string.venue_error);
            errorText.setText(error);
        }
        return root;
    }


    // Start an activity for the given URI and action, or show a message if no app can handle it
    public final void launchIntent(String tag, String action) {
        try {
            // Example: the call button passes ACTION_DIAL with "tel:" plus the stored number,
            // which opens a dialer with the number filled in but does not place the call.
            Intent startIntent = new Intent(action);
            startIntent.setData(Uri.parse(tag));
            startActivity(startIntent);
        } catch (ActivityNotFoundException e) {
            // When no installed app accepts the intent, startActivity throws
            // ActivityNotFoundException, and a short no_app_message toast is shown instead of the
            // app crashing.
            Toast.makeText(getActivity(), getString(R.string.no_app_message), Toast.LENGTH_SHORT).show();
        }
    }
}
