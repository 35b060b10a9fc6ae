/*
 * Serves pages to a ViewPager2 straight from a public list of prebuilt fragments. The count is the
 * list size, and createFragment returns the element at that position cast to Fragment, so the
 * list's contents alone decide the pages.
 */
package onboarding;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class OnboardingPagerAdapter extends FragmentStateAdapter {

    public final ArrayList fragments = new ArrayList<>();

    public OnboardingPagerAdapter(@NonNull FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        return (Fragment) fragments.get(position);
    }
}
