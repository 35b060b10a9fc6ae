/*
 * Draws a horizontal line in place of the text it spans; HrTagHandler attaches it for hr tags.
 */
package app.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public final class HorizontalRuleSpan extends ReplacementSpan {

    @Override
    public final void draw(final Canvas canvas, final CharSequence charSequence, final int n, final int n2, final float n3, final int n4, final int n5, final int n6, final Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        // Halving the sum of the line's top and bottom puts the stroke in its vertical middle.
        final int n7 = (n4 + n6) / 2;
        // The line starts at x 20 and ends 40px before the canvas width, so a 1080px canvas gives
        // 20 to 1040.
        canvas.drawLine(20.0f, (float)n7, (float)(canvas.getWidth() - 40), (float)n7, paint);
    }

    @Override
    public final int getSize(final Paint paint, final CharSequence charSequence, final int n, final int n2, final Paint.FontMetricsInt fontMetricsInt) {
        // Reports zero width, so the replaced text takes no horizontal space.
        return 0;
    }
}
