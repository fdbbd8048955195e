/*
 * Named libGDX interpolations: quadratic ease-in, ease-out and both-ends, plus a swing-out
 * overshoot. The private constructor keeps this a holder of constants.
 */
package com.milavia.a.a;

import com.badlogic.gdx.math.Interpolation;

/** The easing curves that the menus, dialogs and splash blocks move with. */
public final class Easing {
	public static final Interpolation easeIn = Interpolation.pow2In;
	public static final Interpolation easeOut = Interpolation.pow2Out;
	public static final Interpolation easeInOut = Interpolation.pow2;
	/** Slides in past the mark and settles back. */
	public static final Interpolation SLIDE = Interpolation.swingOut;

	private Easing() {
	}
}
