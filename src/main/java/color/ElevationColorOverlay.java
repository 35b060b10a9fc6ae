package color;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import colorutil.ColorMath;
import com.google.android.material.color.MaterialColors;
import support.SupportUtils;

/**
 * Utility class that handles color overlays used to indicate elevation in surfaces.
 *
 */
public final class ElevationColorOverlay {

  /** Alpha, out of 255, applied to the overlay color. */
  public static final int SURFACE_TINT_COLOR_OVERLAY_QUANTIZED_ALPHA = (int) Math.round(255 * 0.02);

  public final boolean enabled;
  public final int surfaceColor;
  public final int overlayColor;
  public final int backgroundColor;

  public final float displayDensity;

  public ElevationColorOverlay(@NonNull Context context) {
    // All theme values are read once here. Missing colors fall back to transparent.
    boolean enabled = SupportUtils.resolveBooleanAttr(context, 2130968994, false);

    int surfaceColor =
        MaterialColors.getColor(context, 2130968993, Color.TRANSPARENT);

    int overlayColor =
            MaterialColors.getColor(context, 2130968992, Color.TRANSPARENT);

    int backgroundColor =
            MaterialColors.getColor(context, 2130968867, Color.TRANSPARENT);

    float displayDensity = context.getResources().getDisplayMetrics().density;

    this.enabled = enabled;
    this.surfaceColor = surfaceColor;
    this.overlayColor = overlayColor;
    this.backgroundColor = backgroundColor;
    this.displayDensity = displayDensity;
  }

  @ColorInt
  public final int applyOverlay(@ColorInt int originalColor, float elevation) {
    if (!enabled) {
      return originalColor;
    }

    // Don't apply the overlay color if the original color isn't the background color.
    if (ColorMath.withAlpha(originalColor, 255) != backgroundColor) {
      // originalColor is made opaque before comparing, so its own alpha never matters and a
      // translucent backgroundColor never matches.
      return originalColor;
    }

    float overlayAlphaFraction;

    // If the display density or pixel elevation is not positive, the alpha can't be calculated.
    if (displayDensity <= 0F || elevation <= 0F) {
      overlayAlphaFraction = 0F;
    } else {
      // The elevation is given in pixels; convert it to dp.
      float dpValueOfElevation = elevation / displayDensity;
      // Example: 8 px at density 2 is 4 dp. log1p(4) ≈ 1.609, times 4.5 plus 2 gives 9.24, so the
      // fraction is 0.0924. The cap at 1 is reached only past e^21.8 dp.
      float intensityFraction =
          ((float) Math.log1p(dpValueOfElevation) * 4.5F + 2.0F) / 100.0F;
      overlayAlphaFraction = Math.min(intensityFraction, 1f);
    }

    // Despite its name this holds the original alpha, restored on the result at the end.
    int overlayAlpha = Color.alpha(originalColor);
    // The original color with the alpha forced to full opacity
    @ColorInt int rgbColor = ColorMath.withAlpha(originalColor, 255);
    // Blend the opaque color toward the surface color by the calculated fraction
    @ColorInt int colorWithElevationOverlay =
            MaterialColors.layer(rgbColor, surfaceColor, overlayAlphaFraction);

    // The tint layer is added only when elevation gave a positive fraction and a tint color is
    // set. It is drawn at alpha round(5.1) = 5 out of 255.
    if (overlayAlphaFraction > 0 && overlayColor != Color.TRANSPARENT) {
      colorWithElevationOverlay = ColorMath.composite(ColorMath.withAlpha(overlayColor, SURFACE_TINT_COLOR_OVERLAY_QUANTIZED_ALPHA), colorWithElevationOverlay);
    }

    return ColorMath.withAlpha(colorWithElevationOverlay, overlayAlpha);
  }
}
