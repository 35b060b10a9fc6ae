/*
 * Supplies pixel coordinates for the edges of a CarouselLayoutManager's area, choosing between two
 * sets of rules by orientationType. Each getter switches on that type: 0 selects one branch, and
 * any other value selects the default branch. Both branches read the height, width, padding or
 * layout direction from the manager at call time. Getters that read the manager need the
 * two-argument constructor, because the int-only constructor leaves layoutManager null.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class OrientationHelper {
    public final int orientation;
    public int orientationType;
    public CarouselLayoutManager layoutManager;

    public OrientationHelper(int i) {
        this.orientation = i;
    }

    public OrientationHelper(CarouselLayoutManager carouselLayoutManager, int i) {
        // Type 1 maps to orientation 0, and every other type, including 0, maps to orientation 1.
        this(i == 1 ? 0 : 1);
        this.orientationType = i;
        this.layoutManager = carouselLayoutManager;
    }

    public final int getEnd() {
        // Type 0 returns the height unchanged; other types subtract the bottom padding, e.g. 800 - 40 give
        // 760.
        int i = this.orientationType;
        switch (i) {
            case 0:
                return this.layoutManager.getHeight();
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                return carouselLayoutManager.getHeight() - carouselLayoutManager.getPaddingBottom();
        }
    }

    /**
     * Type 0 returns the left padding, for example 16, and other types return 0.
     */
    public final int getStart() {
        int i = this.orientationType;
        switch (i) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    /**
     * Type 0 gives the right edge inside the padding, so width 1080 minus right padding 16 gives
     * 1064; other types return the full width.
     */
    public final int getEndPadding() {
        int i = this.orientationType;
        switch (i) {
            case 0:
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
            default:
                return this.layoutManager.getWidth();
        }
    }

    /**
     * Type 0 returns 0 whatever the layout direction.
     */
    public final int getStartPadding() {
        int i = this.orientationType;
        switch (i) {
            case 0:
                return 0;
            default:
                CarouselLayoutManager carouselLayoutManager = this.layoutManager;
                // Non-zero types return the width only when the layout is right to left, otherwise 0.
                if (carouselLayoutManager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    return carouselLayoutManager.getWidth();
                }
                return 0;
        }
    }

    /**
     * Type 0 returns 0, and other types return the top padding.
     */
    public final int getScrollOffset() {
        int i = this.orientationType;
        switch (i) {
            case 0:
                return 0;
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}
