package util;

import android.content.Context;

/**
 * Stand-in for material's internal ViewUtils.dpToPx, under the name CalendarItemStyle uses.
 */
public final class ViewUtils {
    public static float dpToPx(Context context, int dp) {
        return com.google.android.material.internal.ViewUtils.dpToPx(context, dp);
    }
}
