/*
 * Shows several SlotAdapter sections as one RecyclerView list. Positions are mapped to a section
 * by walking sections.keys in order and adding each section's item count, which counts its header
 * row. View types encode the section through its offset, so holders are created per section.
 * Binding then either sets the header title or passes the position within the section to that
 * SlotAdapter.
 */
package sections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import maps.OrderedMap;

import org.ixdevan.ndtevents.R;

import schedule.HeaderViewHolder;
import schedule.SlotAdapter;
import schedule.SlotViewHolder;

/**
 * One list made of sections, each a SlotAdapter: a header row with the section's title, then its
 * slot rows. Sections are shown in the order of sections.keys; each has a block of 6 view types
 * starting at its offset in viewTypeOffsets (offset + 0 the header, offset + 2 a slot).
 */
public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 2;

    /**
     * The keys give the display order, and map links each key to its SlotAdapter.
     */
    public final OrderedMap sections = new OrderedMap();
    /**
     * The offsets must be spaced apart, as with the block of 6, so that no view type matches two
     * sections in onCreateViewHolder.
     */
    public final Map<String, Integer> viewTypeOffsets = new HashMap<>();
    public int viewTypeCount = 0;
    public final Map helpers = new HashMap();

    @Override
    public int getItemCount() {
        // Each section's count already includes its header. For example, sections of 3 and 2 rows
        // give 5 positions.
        int count = 0;
        for (Object tag : sections.keys) {
            count += ((SlotAdapter) sections.map.get(tag)).getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        String tag = getSectionTag(position);
        int offset = viewTypeOffsets.get(tag);
        // The first position of a section is its header. With sections of 3 and 2 rows, position 3
        // is section two's header and position 4 is its first slot.
        return position == getSectionStart(tag) ? offset + VIEW_TYPE_HEADER : offset + VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The first offset for which viewType minus offset is 0 or 2 decides the section. For
        // example, with offsets 0 and 6, type 8 gives 2 only for offset 6, which means a slot of
        // that section.
        for (Map.Entry<String, Integer> entry : viewTypeOffsets.entrySet()) {
            int type = viewType - entry.getValue();
            if (type == VIEW_TYPE_HEADER) {
                return new HeaderViewHolder(inflater.inflate(R.layout.programme_section_header, parent, false));
            }
            if (type == VIEW_TYPE_ITEM) {
                View view = inflater.inflate(R.layout.programme_slot_item, parent, false);
                // The holder is tied to its section's SlotAdapter, so it is reused only for rows
                // of that section.
                return new SlotViewHolder((SlotAdapter) sections.map.get(entry.getKey()), view);
            }
        }
        throw new IllegalArgumentException("Unknown view type " + viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String tag = getSectionTag(position);
        SlotAdapter section = (SlotAdapter) sections.map.get(tag);
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).titleView.setText(section.title);
        } else {
            // Slot rows are bound by the section itself, with the header already subtracted.
            section.bindViewHolder(holder, getPositionInSection(position));
        }
    }

    /**
     * The index of a slot row within its section's slots (the header is not counted).
     */
    public int getPositionInSection(int position) {
        // For example, position 4 in a section starting at 3 gives slot index 0, because the
        // header at 3 is skipped.
        return position - getSectionStart(getSectionTag(position)) - 1;
    }

    /**
     * Each lookup is a linear walk over the sections, so it runs on every type and bind call.
     */
    private String getSectionTag(int position) {
        int start = 0;
        for (Object tag : sections.keys) {
            int count = ((SlotAdapter) sections.map.get(tag)).getItemCount();
            if (position < start + count) {
                return (String) tag;
            }
            start += count;
        }
        // Positions at or past the total item count end here.
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    private int getSectionStart(String sectionTag) {
        int start = 0;
        for (Object tag : sections.keys) {
            if (tag.equals(sectionTag)) {
                return start;
            }
            start += ((SlotAdapter) sections.map.get(tag)).getItemCount();
        }
        throw new IllegalArgumentException("Invalid section " + sectionTag);
    }
}
