package com.milavia.game.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ResetTweenListener implements TweenCallback {

	final TokenActor owner;

	ResetTweenListener (TokenActor owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(int type, BaseTween<?> tween) {
		if (type == TweenCallback.COMPLETE) {
			// Completion clears moveTween, so later moves skip the catch-up reset.
			owner.moveTween = null;
		}
	}
}
