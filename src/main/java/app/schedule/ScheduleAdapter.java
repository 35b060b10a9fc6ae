package app.schedule;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import androidx.core.content.ContextCompat;

import prefs.AppPrefs;
import app.host.FragmentHost;
import app.schedule2.DatabaseRecord;
import app.schedule2.EventsDatabaseHelper;
import app.ui.ThemeColors;


import androidx.recyclerview.widget.RecyclerView;

import org.ixdevan.ndtevents.R;

import schedule.Day;

/**
 * Adapter for the list of schedule entries of one day
 */
public final class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 Holds the list fragment that handles clicks on the entries
	 */
	public FragmentHost fragmentHost;

	/**
	 The Context in which this adapter lives
	 */
	public final Context context;

	/**
	 The inflater to use to produce Views
	 */
	public final LayoutInflater inflater;

	/**
	 The schedule entries of the day, sorted by slot start
	 */
	public final ArrayList<ScheduleEntry> schedules = new ArrayList<>();

	/**
	 The key of the day whose schedule entries are displayed
	 */
	public final int dayId;

	/**
	 The index of the schedule in $schedules selected by click, or -1
	 */
	public int selectedPosition = -1;


	public ScheduleAdapter(Context context, int dayId) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.dayId = dayId;
		// Entries are loaded here, so the list is complete before the first bind.
		loadSchedules();
	}


	/////////////////////
	// RecyclerView.Adapter methods

	@Override
	public final int getItemCount() {
		return schedules.size();
	}

	/**
	 * Take an existing ViewHolder and update its content for the specified position
	 * @param holder The ViewHolder (not null)
	 * @param position The position in the schedules collection
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ScheduleViewHolder viewHolder = (ScheduleViewHolder)holder;
		DatabaseRecord sched = schedules.get(position).getSlot();
		if (sched != null) {
			viewHolder.itemView.setLongClickable(true);
			viewHolder.titleView.setText(sched.getString("title"));
			viewHolder.timeView.setText(sched.getString("time"));

			// The selected row gets solid blue with white text. Other rows take the theme's
			// secondary text colour.
			if (selectedPosition == position) {
				viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.swatch_blue));
				viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
				viewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.white));
			}
			else {  // Highlighting not selected
				AppPrefs prefs = new AppPrefs(context);
				// Highlighting is on unless the preference turns it off.
				boolean scheduleHighlight = prefs.getBoolean("scheduleHighlight", true);
				if (scheduleHighlight) {
					viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
					// top colour: compare with the previous entry
					int startColor;
					if (position == 0)
						startColor = getBackgroundColor();
					else {
						DatabaseRecord slot = schedules.get(position).getSlot();
						DatabaseRecord last = schedules.get(position - 1).getSlot();
						// A negative value is a gap before this entry, zero means back to back,
						// and a positive value is an overlap. Units are those stored in startdate
						// and enddate. Example: an end 600 before this start gives -600, which is
						// yellow.
						long difference = last.getLong("enddate") - slot.getLong("startdate");
						// -900 itself counts as a long gap.
						if ((difference < 0) && (difference > -900)) // short gap after the previous entry
							startColor = Color.YELLOW;
						else if (difference == 0) {    // back to back: accent, or red if both start together
							long d = slot.getLong("startdate");
							long ld = last.getLong("startdate");
							long interval = d-ld;
							if (interval != 0)
								startColor = ThemeColors.ACCENT_COLOR;
							else
								startColor = Color.RED;
						}
						else if (difference <= 0) // long gap
							startColor = getBackgroundColor();
						else
							// overlap of two slots
							startColor = Color.RED;
					}
					// bottom colour: compare with the next entry
					int endColor;
					if (position == schedules.size() -1)
						endColor = getBackgroundColor();
					else {
						DatabaseRecord slot = schedules.get(position).getSlot();
						DatabaseRecord next = schedules.get(position + 1).getSlot();
						// The sign is the reverse of the top case: positive is a gap and negative
						// an overlap, so the thresholds mirror.
						long difference = next.getLong("startdate") - slot.getLong("enddate");
						if ((difference > 0) && (difference < 900)) // short gap before the next entry
							endColor = Color.YELLOW;
						else if (difference == 0) {    // back to back: accent, or red if both start together
							long d = slot.getLong("startdate");
							long ld = next.getLong("startdate");
							long interval = d-ld;
							if (interval != 0)
								endColor = ThemeColors.ACCENT_COLOR;
							else
								endColor = Color.RED;
						}
						else if (difference >= 0) // long gap
							endColor = getBackgroundColor();
						else
							// overlap of two slots
							endColor = Color.RED;
					}
					// When both ends are the background colour, the whole row shows as plain
					// background.
					GradientShaderFactory shaderFactory = new GradientShaderFactory(this, new int[]{startColor, endColor});
					PaintDrawable paintDrawable = new PaintDrawable();
					paintDrawable.setShape(new RectShape());
					paintDrawable.setShaderFactory(shaderFactory);
					// setCornerRadii replaces the RectShape with a rounded one. The pairs run
					// top-left, top-right, bottom-right, bottom-left, so only the top corners get
					// radius 5.
					paintDrawable.setCornerRadii(new float[] {5,5,5,5,0,0,0,0});

					Drawable[] layers = new Drawable[1];
					layers[0] = paintDrawable;
					LayerDrawable layerDrawable = new LayerDrawable(layers);
					// A new drawable is built on every bind, so a recycled view gets colours for
					// its current neighbours.
					viewHolder.itemView.setBackground(layerDrawable);
				}
				else
					viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);

				// The typed array is recycled even if reading fails. With no theme value the text
				// falls back to white.
				TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
				ColorStateList textColors;
				try {
					textColors = typedArray.getColorStateList(0);
				} finally {
					typedArray.recycle();
				}
				int textColor = (textColors != null) ? textColors.getDefaultColor() : Color.WHITE;
				viewHolder.titleView.setTextColor(textColor);
				viewHolder.timeView.setTextColor(textColor);
			}
		}
	}

	/**
	 * Read from the theme on every call. White when the theme has no colorBackground.
	 */
	public final int getBackgroundColor() {
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {
				android.R.attr.colorBackground
		});
		ColorStateList backgroundColors;
		try {
			backgroundColors = typedArray.getColorStateList(0);  // Retrieve the color
		} finally {
			typedArray.recycle();
		}

		return (backgroundColors != null) ? backgroundColors.getDefaultColor() : Color.WHITE;
	}

	/**
	 * Take a ViewGroup and inflate a ViewHolder for its view
	 * @param group the ViewGroup into which the new View will be added.
	 * @param viewType The type of view
	 * @return The ViewHolder that was created from the inflation of the sub-hierarchy
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
		View element = inflater.inflate(R.layout.schedule_element, group, false);
		return new ScheduleViewHolder(this,element);
	}

	/**
	 * Load all schedule entries whose slot lies within the day, sorted ascending by slot start
	 */
	public final void loadSchedules() {
		// A dayId of zero or less leaves the list empty.
		if (dayId > 0) {
			Day day = new Day(context, dayId);
			day.init();
			Date selectedDate = day.getDate("date");

			Calendar calendar = Calendar.getInstance();
			calendar.setTime(selectedDate);
			// The day runs from 00:00:00.000 to 23:59:59.999 in the device's default time zone.
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Date startOfDay = calendar.getTime();

			calendar.setTime(selectedDate);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
			Date endOfDay = calendar.getTime();

			ArrayList<ScheduleEntry> daySchedules = schedules;
			String[] whereClause = new String[0];
			String[] whereArgs = new String[0] ;
			EventsDatabaseHelper db = EventsDatabaseHelper.getInstance(context.getApplicationContext());
			try {
				// Every schedule row is read, and the filter by slot time happens below, not in
				// the query.
				Cursor cursor = db.queryRows("schedule", ScheduleEntry.columns, whereClause, whereArgs, "slotid ASC");
				try {
					while (cursor.moveToNext()) {
						ScheduleEntry entry = new ScheduleEntry(cursor.getInt(cursor.getColumnIndexOrThrow("scheduleid")), cursor.getInt(cursor.getColumnIndexOrThrow("slotid")), context);
						DatabaseRecord slot = entry.getSlot();
						// An entry whose slot is gone from the programme is left out.
						if (slot == null) {
							continue;
						}
						long startTime = slot.getLong("startdate");
						long endTime = slot.getLong("enddate");
						// Only entries wholly inside the day are kept. A slot that ends at
						// 23:59:59.999 or runs past midnight is left out.
						if (startTime >= startOfDay.getTime() && endTime < endOfDay.getTime()) // if startTime is on or after midnight and endTime is before midnight
							daySchedules.add(entry);
					}
				} finally {
					cursor.close();
				}
			} catch (Exception e) {
				// Any error while reading stops loading. Entries already added are kept and still
				// sorted.
				String text = e.toString();
			}
			// The query orders by slotid, so the list is sorted again by slot start. The gap
			// colours depend on neighbours being in time order.
			schedules.sort(new SortComparator(0));
		}
		// The list is refreshed even when nothing was loaded.
		notifyDataSetChanged();

	}
}
