/*
 * Reacts to one stage's preference switch by saving the new checked state under that stage's
 * preference key. For two specific keys, it also toggles the activity's result handler with a
 * fixed code. The fragment's current listener is read on every change and cast to
 * OnboardingActivity.
 */
package onboarding;

import android.widget.CompoundButton;

import java.util.Objects;

import org.ixdevan.ndtevents.onboarding.OnboardingActivity;

public final class OnboardingCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final OnboardingFragment fragment;
    public final OnboardingStage stage;

    public OnboardingCheckListener(OnboardingFragment fragment, OnboardingStage stage) {
        this.fragment = fragment;
        this.stage = stage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton switch_value, boolean isChecked) {
        OnboardingListener listener = fragment.listener;
        String preferenceKey = stage.preferenceKey;
        OnboardingActivity activity = (OnboardingActivity) listener;
        // Every choice is saved first. Only the two known keys also go to resultHandler, and
        // Objects.equals keeps a null key from throwing.
        activity.saveChoice(preferenceKey, isChecked);
        if (Objects.equals(preferenceKey, "notificationsPref")) {
            // For example, turning the notifications switch on calls
            // saveChoice("notificationsPref", true) and then toggle(21, true).
            activity.resultHandler.toggle(21, isChecked);
        } else if (Objects.equals(preferenceKey, "crashReportingPref")) {
            activity.resultHandler.toggle(31, isChecked);
        }
    }
}
