/*
 * Completion callback for spinAt's timeline that clears the token's moveTween and then starts the
 * endless spin with the stored speed and direction.
 */
package com.milavia.game.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class TweenCompleteListener implements TweenCallback {

	final TokenActor owner;
	final int speed;
	final boolean clockwise;

	TweenCompleteListener (TokenActor tokenActor, int speed, boolean clockwise) {
		owner = tokenActor;
		this.speed = speed;
		this.clockwise = clockwise;
	}

	@Override
	public void onEvent(int type, BaseTween<?> tween) {
		if (type == TweenCallback.COMPLETE) {
			owner.moveTween = null;
			// moveTween is cleared before the continuous spin is started.
			owner.spin(speed,clockwise);
		}
	}
}
