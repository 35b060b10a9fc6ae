/*
 * Watches a view's layout and, when its bounds change, posts work tied to the carousel layout
 * manager onto the view's message queue instead of running it inside the layout pass.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

import dispatch.DispatchRunnable;

public final class CarouselLayoutListener implements View.OnLayoutChangeListener {
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutListener(CarouselLayoutManager carouselLayoutManager) {
        this.layoutManager = carouselLayoutManager;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        // getClass() throws NullPointerException here if the stored manager is null, before any
        // comparison is made.
        carouselLayoutManager.getClass();
        // The first four ints are the new left, top, right and bottom, and the last four are the
        // old ones, so a right edge moving from 1080 to 720 triggers the post.
        if (i != i5 || i2 != i6 || i3 != i7 || i4 != i8) {
            view.post(new DispatchRunnable(16, carouselLayoutManager));
        }
    }
}
