/*
 * Serializable data for one onboarding stage, passed to OnboardingFragment through its arguments
 * bundle.
 */
package onboarding;

import java.io.Serializable;

public final class OnboardingStage implements Serializable {
    public String title;
    public String description;
    public boolean switchVisible = false;
    public String switchLabel;
    public String preferenceKey;
    public String buttonLabel;
    public int imageRes;
}
