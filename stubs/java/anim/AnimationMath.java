package anim;

import com.google.android.material.animation.AnimationUtils;

/**
 * Stand-in for material's AnimationUtils.lerp(start, end, fraction), with the argument order the
 * copied CalendarItemStyle uses.
 */
public final class AnimationMath {
    public static int lerp(int start, float fraction, int end) {
        return AnimationUtils.lerp(start, end, fraction);
    }
}
