/*
 * Backs a RecyclerView with one database cursor and draws it as one of three row kinds chosen by
 * mode: 0 venues, 1 news, 2 days. The constructor runs the matching sorted query on the shared
 * EventsDatabaseHelper and hands the cursor to the base adapter. onCreateViewHolder inflates the
 * matching row layout and holder. bindViewHolder reads only the row's id column and loads the full
 * record with init() before filling the views. Static fields carry values shared across instances
 * and holders, such as the venue list host read by VenueViewHolder and the date prefix for news
 * rows.
 */
package app.content;

import common.ResultObserver;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.host.FragmentHost;

import app.schedule2.CursorRecyclerAdapter;
import app.schedule2.EventsDatabaseHelper;

import schedule.Day;
import schedule.DayViewHolder;

import news.NewsRecord;
import news.NewsViewHolder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import androidx.fragment.app.FragmentActivity;



import support.SupportUtils;

import org.ixdevan.ndtevents.R;

import java.io.File;
import java.util.NoSuchElementException;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentListAdapter extends CursorRecyclerAdapter {

    // Fields
    public static ResultObserver dayListListener;
    /**
     * VenueViewHolder casts this host's fragment to VenueListFragment on a tap, so it has to be
     * set before venue rows are tapped.
     */
    public static FragmentHost venueListHost;
    /**
     * Fixed at construction, and all three switches branch on it, so for 0, 1 and 2 the query,
     * holder type and binding stay paired.
     */
    public final int mode;
    /**
     * Set only in news mode from the date_label resource. Each news date is appended to it with no
     * separator, so any spacing has to come from the resource text.
     */
    public static String dateLabel;
    public static FragmentHost newsListHost;
    public final LayoutInflater inflater;

    // Constructor; the type selects news (1), days (2) or venues (any other value)
    public ContentListAdapter(FragmentActivity activity, int type) {
        super();
        mode = type;
        switch(mode) {
            default:
                inflater = LayoutInflater.from(activity);
                // Case-insensitive ordering, so "alpha" sorts before "Beta" instead of after every
                // capitalized name.
                String venueOrder = "name COLLATE NOCASE ASC";
                
                EventsDatabaseHelper venueDb = EventsDatabaseHelper.getInstance
                        (activity.getApplicationContext());

                
                // Empty selection and argument arrays return every row of the table, with the
                // columns listed by the record class.
                Cursor venueCursor = venueDb.queryRows
                        ("venue", VenueItem.COLUMNS, new String[0], new String[0], venueOrder);
                // The cursor goes to the base adapter, and the whole list is then marked as
                // changed so it redraws.
                swapCursor(venueCursor);
                notifyDataSetChanged();
                break;
            
            case 1:
                 inflater = LayoutInflater.from(activity);
                 dateLabel = (String) activity.getResources().getString(R.string.date_label);
                 // Newest news first.
                 String newsOrder = "date DESC";

                 EventsDatabaseHelper newsDb = EventsDatabaseHelper.getInstance
                        (activity.getApplicationContext());

                
                 Cursor newsCursor = newsDb.queryRows
                        ("news", NewsRecord.COLUMNS, new String[0], new String[0], newsOrder);
                 swapCursor(newsCursor);
                 notifyDataSetChanged();
                 break;
            
            case 2:
                 inflater = LayoutInflater.from(activity);
                 // Earliest day first.
                 String dayOrder = "date ASC";

                 EventsDatabaseHelper dayDb = EventsDatabaseHelper.getInstance
                        (activity.getApplicationContext());

                
                 Cursor dayCursor = dayDb.queryRows
                        ("day", Day.COLUMNS, new String[0], new String[0], dayOrder);
                 swapCursor(dayCursor);
                 notifyDataSetChanged();
                 break;
       }
   }
    
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any mode other than 0 or 1 builds a day holder, which matches mode 2.
        switch(mode) {
            default: {
                View day = inflater.inflate(R.layout.content_day_list, parent, false);
                return new DayViewHolder(this, day);
            }
            
            case 0: {
                View venue = inflater.inflate(R.layout.content_venue_list, parent, false);
                return new VenueViewHolder(this, venue);
            }
            
            case 1: {
                View news = inflater.inflate(R.layout.content_news_list, parent, false);
                return new NewsViewHolder(this, news);
            }
       }
   }

    @Override
    public final void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, Cursor cursor) {

        switch(mode) {
            default: {
                DayViewHolder dayViewHolder = (DayViewHolder) holder;
                // Only the id column is read from the list cursor; the title comes from a fresh
                // Day record loaded by init().
                final int dayItem = cursor.getInt(cursor.getColumnIndexOrThrow("dayid"));
                final Day day = new Day (dayViewHolder.titleView.getContext(), dayItem);
                // When init() returns false or no title is stored, the title view is left as it
                // was.
                if (day.init()) {
                    try {
                        dayViewHolder.titleView.setText(day.getString("title"));
                    } catch (NoSuchElementException n) {
                        // No title is stored for this day
                    }
                }
            }
            break;
            
            case 0: {
                VenueViewHolder venueViewHolder = (VenueViewHolder) holder;
                final int venueItem = cursor.getInt(cursor.getColumnIndexOrThrow("venueid"));
                final VenueItem venue = new VenueItem (venueViewHolder.nameView.getContext(), venueItem);
                if (venue.init()) {
                    try {
                        final String name = venue.getString("name");
                        venueViewHolder.nameView.setText(name);
                    } catch (NoSuchElementException n) {
                        // No name is stored for this venue
                    }
                }
            }
            break;
            
            case 1: {
                NewsViewHolder newsViewHolder =  (NewsViewHolder) holder;
                final ImageView imageView = newsViewHolder.imageView;
                final int newsItem = cursor.getInt(cursor.getColumnIndexOrThrow("newsid"));
                final NewsRecord news = new NewsRecord (newsViewHolder.titleView.getContext(), newsItem);
                // File paths use the record's context. Glide is bound to the image view's context
                // (ic), so the request follows that context's lifecycle.
                final Context context = news.context;
                if (news.init()) {
                    try {
                        final String name = news.getString("title");
                        newsViewHolder.titleView.setText(name);
                        final String dateString = dateLabel + news.getDateLabel();
                        newsViewHolder.dateView.setText(dateString);
                        Context ic = imageView.getContext();
                        // An image is shown only when a file name is stored and that file exists
                        // in the news folder; an empty name or a missing file both hide the view.
                        if (!news.getString("image").isEmpty()) {
                            File file = new File(SupportUtils.getFilePath
                                    (context, "news", news.getString("image")));
                            if (file.exists()) {
                                imageView.setVisibility(View.VISIBLE);
                                // centerInside scales the picture down to fit the view without
                                // cropping and never enlarges it.
                                RequestOptions options = new RequestOptions().centerInside();
                                RequestManager manager = Glide.with(ic);
                                manager.asDrawable()
                                        .load(SupportUtils.getFilePath(context, "news", news.getString("image")))
                                        
                                        .apply(options)
                                        
                                        .into(imageView);
                            } else {
                                // Clearing the Glide request cancels any load still pending for
                                // this recycled view, so an earlier row's image cannot appear
                                // after the view is hidden.
                                RequestManager manager = Glide.with(ic);
                                manager.clear(imageView);
                                imageView.setImageDrawable(null);
                                imageView.setVisibility(View.GONE);
                            }
                        } else {
                            RequestManager manager = Glide.with(ic);
                            manager.clear(imageView);
                            imageView.setImageDrawable(null);
                            imageView.setVisibility(View.GONE);
                        }
                    } catch (NoSuchElementException n) {
                        // A value is missing for this news item
                    }
                }
            }
       }
   }
}
