/*
 * Holds the app's accent colour as a packed ARGB int.
 */
package app.ui;

import android.graphics.Color;

public abstract class ThemeColors {

    /**
     * Alpha 255 makes the colour fully opaque.
     */
    public static final int ACCENT_COLOR = Color.argb(255, 255, 140, 0); // a strong orange
}
