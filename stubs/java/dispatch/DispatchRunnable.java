package dispatch;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Stand-in for the merged Runnable CarouselLayoutListener posts: kind 16 makes a
 * CarouselLayoutManager recompute its keylines (the private refreshKeylineState, reached through
 * setCarouselAlignment).
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16:
                CarouselLayoutManager manager = (CarouselLayoutManager) target;
                manager.setCarouselAlignment(manager.getCarouselAlignment());
                break;
            default:
                break;
        }
    }
}
