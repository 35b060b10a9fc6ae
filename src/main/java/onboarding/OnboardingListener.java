package onboarding;

/**
 * The host of the onboarding pages: it hears which stage the user has moved to.
 */
public interface OnboardingListener {
    public void onStageSelected(int stage);
}
