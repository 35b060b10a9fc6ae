/*
 * Builds a vertical shader for a list row: the top colour fades into the theme background and back
 * out into the bottom colour, with the background read from the adapter each time the drawable is
 * resized.
 */
package app.schedule;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * GradientShaderFactory - vertical gradient from the start colour through the background colour to the end colour
 */
public final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {

	public final ScheduleAdapter adapter;
	/**
	 * Must hold at least two colours: index 0 is the top edge and index 1 is the bottom edge.
	 */
	public final int[] colors;

	public GradientShaderFactory(ScheduleAdapter adapter, int[] colors) {
		this.adapter = adapter;
		this.colors = colors;
	}

	@Override
	public final Shader resize(int width, int height) {
		// With positions 0, .1, .9 and 1 and a height of 200, colors[0] fades to the background by
		// y=20, stays flat to y=180, then fades to colors[1] at y=200.
		int[] grad_colors = new int[] {
				colors[0],
				adapter.getBackgroundColor(),
				adapter.getBackgroundColor(),
				colors[1]
		};
		float[] grad_positions = new float[] {0, .1f, .9f, 1};
		return new LinearGradient(0, 0, 0, height, grad_colors, grad_positions, Shader.TileMode.CLAMP);
	}
}
