/*
 * Loads a news record in onCreate and fills the layout from it in onCreateView, so onCreate must
 * run first to set the story field. The detail layout is inflated only when a story exists and its
 * init() returns true. Otherwise the no-selection layout shows the not-found text.
 */
package news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.HtmlText;

import support.SupportUtils;

import org.ixdevan.ndtevents.R;

/**
 * Shows one news story: title, date, image and HTML content, chosen by the "item_id" argument, or a
 * not-found view.
 */
public class StoryDetailFragment extends Fragment {

    /**
     * Set in onCreate and stays null when the arguments name no usable story.
     */
    public NewsRecord story;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing argument, an id of zero or below, or no activity leaves story null, which
        // later shows the not-found layout.
        if (arguments != null && getActivity() != null && arguments.getInt("item_id") > 0) {
            story = new NewsRecord(getActivity().getApplicationContext(), arguments.getInt("item_id"));
            getActivity().setTitle("");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;

        // init() runs each time the view is created, and a false result is treated like a missing
        // story.
        if (story != null && story.init()) {
            rootView = inflater.inflate(R.layout.fragment_news_detail, container, false);
            ((TextView) rootView.findViewById(R.id.title)).setText(story.getString("title"));
            ((TextView) rootView.findViewById(R.id.date)).setText(getString(R.string.date_label) + story.getDateLabel());

            ImageView imageView = rootView.findViewById(R.id.imageView);
            // An empty image name sets the ImageView to GONE so it takes no space. Otherwise the
            // picture is read from the "news" folder, where NewsParserWorker saves it under that
            // same name.
            String image = story.getString("image");
            if (!image.isEmpty()) {
                Context context = story.context;
                imageView.setImageBitmap(SupportUtils.loadBitmap(context, "news", image));
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            ((TextView) rootView.findViewById(R.id.content)).setText(HtmlText.fromHtml(story.getString("content")));
        } else {
            rootView = inflater.inflate(R.layout.fragment_no_selection, container, false);
            ((TextView) rootView.findViewById(R.id.noSelectionText)).setText(requireContext().getString(R.string.news_not_found));
        }
        return rootView;
    }
}
