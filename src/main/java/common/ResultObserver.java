package common;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * One callback object for several screens: kind says which, target is the object it works on.
 */
public class ResultObserver implements TabLayoutMediator.TabConfigurationStrategy, androidx.lifecycle.Observer<androidx.work.WorkInfo> {
    public final int kind;
    public final Object target;

    public ResultObserver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 17: once the logo download has succeeded, the home screen shows the new logo.
     */
    @Override
    public void onChanged(androidx.work.WorkInfo workInfo) {
        if (kind == 17 && workInfo != null && workInfo.getState() == androidx.work.WorkInfo.State.SUCCEEDED) {
            ((home.HomeFragment) target).loadLogo();
        }
    }

    /**
     * Kind 24: a programme day's tab shows its session's title (kinds 22 and 23 only carry their
     * target, the day list and the session list).
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        if (kind == 24) {
            tab.setText(((schedule.DayPagerFragment) target).sessions.get(position).getString("title"));
        }
    }
}
