package com.milavia.game.ui;

import com.badlogic.gdx.math.MathUtils;

public class PivotTransform {

	float x, y;

	protected PivotTransform() {

	}

	// Scales and rotates (pointX, pointY) around the origin; the result is stored in x and y.
	public void transformPoint (
		float pointX, float pointY, float originX,
		float originY, float scaleX, float scaleY,
		float rotation
	) {
		// Offset from the origin: point (10, 0) around origin (5, 0) gives 5.
		float offsetX = -(originX - pointX);
		float offsetY = -(originY - pointY);

		if (scaleX != 1 || scaleY != 1) {
			offsetX *= scaleX;
			offsetY *= scaleY;
		}
		if (rotation != 0) {
			float cos = MathUtils.cosDeg(rotation);
			float sin = MathUtils.sinDeg(rotation);
			// Rotates counterclockwise. At 90 degrees, offset (5, 0) becomes (0, 5), and adding
			// origin (5, 0) gives (5, 5).
			x = cos * offsetX - sin * offsetY;
			y = cos * offsetY + sin * offsetX;
		} else {
			x = offsetX;
			y = offsetY;
		}

		x += originX;
		y += originY;
	}
}
