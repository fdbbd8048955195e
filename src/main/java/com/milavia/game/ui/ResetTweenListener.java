package com.milavia.game.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class ResetTweenListener implements TweenCallback {

	final TokenActor owner;

	ResetTweenListener (TokenActor owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(int i, BaseTween<?> tweenEvent) {
		if (i == TweenCallback.COMPLETE) {
			// Event 8 clears moveTween, so later moves skip the catch-up reset.
			owner.moveTween = null;
		}
	}
}
