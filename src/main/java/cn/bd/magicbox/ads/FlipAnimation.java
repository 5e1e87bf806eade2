/*
 * Rotates a view about the vertical axis through a given centre, from 0 to 180 degrees, using a
 * Camera. Depth is fixed at 0, so neither branch moves the view along z and only the rotation
 * shows.
 */
package cn.bd.magicbox.ads;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {
	private final float depth;
	private final float centerX;
	private final float centerY;
	private final float fromDegrees;
	private final float toDegrees;
	private Camera camera;
	private final boolean reverse;

	public FlipAnimation(float centerX, float centerY) {
		this.depth = 0.0F;
		this.fromDegrees = 0.0F;
		this.toDegrees = 180.0F;
		this.centerX = centerX;
		this.centerY = centerY;
		this.reverse = true;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		// Linear in interpolated time: at 0.5 the angle is 90 degrees, with the view edge-on.
		float degrees = this.fromDegrees
				+ (this.toDegrees - this.fromDegrees) * interpolatedTime;
		Matrix matrix = transformation.getMatrix();
		// save and restore keep each frame's translate and rotate from adding onto the previous
		// frame's camera state.
		camera.save();
		if (this.reverse)
			camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
		else
			camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin before the rotation and back after it makes the flip
		// pivot on the given centre rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// applyTransformation uses this camera, so initialize must run first, as Animation does
		// before any frame is applied.
		camera = new Camera();
	}
}
