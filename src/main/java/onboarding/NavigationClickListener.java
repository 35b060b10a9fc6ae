/*
 * Handles the onboarding next and skip buttons. Action 0 advances the pager one page with smooth
 * scrolling and reports the new position. Any other action reports a position equal to the
 * adapter's fragment count, one past the last page index.
 */
package onboarding;

import android.view.View;

import org.ixdevan.ndtevents.onboarding.OnboardingActivity;

public final class NavigationClickListener implements View.OnClickListener {

    public final int action;
    public final OnboardingFragment fragment;


    public NavigationClickListener(OnboardingFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:

                OnboardingActivity activity1 = (OnboardingActivity) fragment.listener;
                // For example, from page 2 the pager moves to 3 and onStageSelected(3) is called.
                int newPosition = activity1.pager.getCurrentItem() + 1;
                activity1.pager.setCurrentItem(newPosition, true);
                activity1.onStageSelected(newPosition);

                break;
            default:
                OnboardingActivity activity2 = (OnboardingActivity) fragment.listener;
                // With 4 pages this reports 4, whatever the current page is.
                int finalPosition = activity2.pagerAdapter.fragments.size();
                activity2.onStageSelected(finalPosition);
        }
    }
}
