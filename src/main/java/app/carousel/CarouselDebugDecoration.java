/*
 * Draws debug lines over a RecyclerView that uses a CarouselLayoutManager, one line per entry in
 * the items list, after the items themselves are drawn. The constructor sets a starting stroke and
 * colour on the shared Paint. On every pass, onDrawOver resets the stroke width from a dimension
 * resource. For each entry it then sets a blended colour and asks a new OrientationHelper for the
 * line's end points.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView.ItemDecoration;

public final class CarouselDebugDecoration extends ItemDecoration {
    /**
     * One Paint is reused for every line, and the stroke width set in the constructor is replaced
     * at the start of each onDrawOver.
     */
    public final Paint paint = new Paint();
    /**
     * Wrapped as unmodifiable, so add or remove calls on this list throw
     * UnsupportedOperationException.
     */
    public final List items = Collections.unmodifiableList(new ArrayList());

    public CarouselDebugDecoration() {
        paint.setStrokeWidth(5.0f);
        paint.setColor(-65281);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // The width is read from resources on each draw, so it follows the density of the current
        // configuration.
        this.paint.setStrokeWidth(recyclerView.getResources().getDimension(2131166083));

        // no items
        for (DebugLine item : (List<DebugLine>) this.items) {
            item.getClass();
            // Blend magenta towards blue with a fraction of zero.
            float inverse = 1.0f - 0.0f;
            float alpha = Color.alpha(-16776961) * 0.0f + Color.alpha(-65281) * inverse;
            float red = Color.red(-16776961) * 0.0f + Color.red(-65281) * inverse;
            float green = Color.green(-16776961) * 0.0f + Color.green(-65281) * inverse;
            float blue = Color.blue(-16776961) * 0.0f + Color.blue(-65281) * inverse;
            // With weights 0 and 1, each channel equals the second colour's value, so the result
            // is the colour already set in the constructor.
            this.paint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));

            // isHorizontal() picks the axis: true draws along x = 0 from the scroll offset to the end, false
            // draws along y = 0 from start to end padding.
            if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
                // Both end points come from type-1 helpers: getScrollOffset gives the top padding
                // and getEnd gives the height minus the bottom padding.
                canvas.drawLine(0.0f,
                        new OrientationHelper((CarouselLayoutManager) recyclerView.getLayoutManager(), 1).getScrollOffset(),
                        0.0f,
                        new OrientationHelper((CarouselLayoutManager) recyclerView.getLayoutManager(), 1).getEnd(),
                        this.paint);
            } else {
                // Type-0 helpers give the left padding from getStart and the width minus the right
                // padding from getEndPadding, so the line spans the padded width.
                canvas.drawLine(new OrientationHelper((CarouselLayoutManager) recyclerView.getLayoutManager(), 0).getStart(),
                        0.0f,
                        new OrientationHelper((CarouselLayoutManager) recyclerView.getLayoutManager(), 0).getEndPadding(),
                        0.0f,
                        this.paint);
            }
        }
    }
}
