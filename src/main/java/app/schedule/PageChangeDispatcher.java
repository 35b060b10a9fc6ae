/*
 * Implements ViewPager2 page callbacks whose behaviour depends on kind, an integer fixed at
 * construction that also decides what target must be. Kind 0 records the selected day of a
 * DayPagerFragment, and kind 1 forwards every event to a list of callbacks. Kind 3 passes the
 * selected page to an OnboardingActivity. Any other kind reaching onPageSelected's default branch
 * treats target as the schedule package's DayPagerFragment for session selection. A target of the
 * wrong type for its kind throws ClassCastException at the first event that casts it.
 */
package app.schedule;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.onboarding.OnboardingActivity;

public final class PageChangeDispatcher extends ViewPager2.OnPageChangeCallback {
    /**
     * Picks the branch in each callback; the target passed to the constructor must match it.
     */
    public final int kind;
    public final Object target;

    public PageChangeDispatcher(int i, Object any) {
        this.kind = i;
        this.target = any;
    }

    /**
     * This form creates a kind 1 fan-out over an empty list, so events have no effect until
     * callbacks are added to that list.
     */
    public PageChangeDispatcher() {
        this.kind = 1;
        this.target = new ArrayList(3);
    }

    private final void onPageScrollStateQuiet(int i) {}

    private final void onPageSelectionQuiet(int i) {}

    private final void onPageScrolledQuiet(int i, float f, int i2) {}

    private final void onPageScrolledIdle(int i, float f, int i2) {}

    /**
     * Only kinds 1 and 2 react to scroll state changes.
     */
    @Override public void onPageScrollStateChanged(int i) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                // Callbacks run in list order. Adding or removing one from inside a callback
                // breaks the iteration, which is rethrown as IllegalStateException with the
                // original as its cause.
                try {
                    for (ViewPager2.OnPageChangeCallback callback
                            : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageScrollStateChanged(i);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                            e);
                }
                break;
            case 2:
                ((androidx.viewpager2.adapter.a_2) this.target).b(false);
                break;
            default:
                break;
        }
    }

    /**
     * Only kind 1 reacts to scrolling; it forwards position, offset fraction and pixel offset
     * unchanged.
     */
    @Override public void onPageScrolled(int i, float f, int i2) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                try {
                    for (ViewPager2.OnPageChangeCallback callback
                            : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageScrolled(i, f, i2);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                            e);
                }
                break;
            default:
                break;
        }
    }

    @Override public final void onPageSelected(int i) {
        switch (this.kind) {
            case 0: {
                // Position i indexes days, so the pager must be built from that same list.
                // Example: selecting page 2 stores days.get(2).keyValue in selectedDayId and as
                // the activity's pending "dayId" tag.
                DayPagerFragment f = (DayPagerFragment) this.target;
                f.selectedDayId = f.days.get(i).keyValue;
                HomeActivity homeActivity = (HomeActivity) f.getActivity();
                if (homeActivity != null) {
                    homeActivity.pendingTags.put("dayId", Integer.valueOf(f.selectedDayId));
                }
                break;
            }
            case 1:
                try {
                    for (ViewPager2.OnPageChangeCallback callback
                            : (ArrayList<ViewPager2.OnPageChangeCallback>) this.target) {
                        callback.onPageSelected(i);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported",
                            e);
                }
                break;
            case 2:
                ((androidx.viewpager2.adapter.a_2) this.target).b(false);
                break;
            case 3: {
                int initialStage = OnboardingActivity.DEFAULT_STAGE;
                OnboardingActivity f2 = (OnboardingActivity) this.target;
                // The onboarding activity receives the raw page index as its stage.
                f2.onStageSelected(i);
                break;
            }
            default: {
                // Expects the schedule package's DayPagerFragment, which has the sessions and
                // sessionId used here.
                schedule.DayPagerFragment f3 = (schedule.DayPagerFragment) this.target;
                HomeActivity homeActivity2 = (HomeActivity) f3.getActivity();
                if (homeActivity2 != null) {
                    // The pending slot tag is dropped before the session tag is set. With no
                    // activity attached, sessionId itself is not updated either.
                    homeActivity2.removePendingTag("slotId");
                    f3.sessionId = f3.sessions.get(i).keyValue;
                    homeActivity2.pendingTags.put("sessionId", Integer.valueOf(f3.sessionId));
                }
                break;
            }
        }
    }
}
