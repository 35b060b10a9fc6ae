package colorutil;

import androidx.core.graphics.ColorUtils;

/**
 * Stand-in for the colour helpers ElevationColorOverlay calls, done by androidx.core's ColorUtils.
 */
public final class ColorMath {
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    public static int composite(int foreground, int background) {
        return ColorUtils.compositeColors(foreground, background);
    }
}
