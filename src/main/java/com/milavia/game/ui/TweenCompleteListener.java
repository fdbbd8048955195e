package com.milavia.game.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

class TweenCompleteListener implements TweenCallback {

	final TokenActor owner;
	final int type;
	final boolean flag;

	TweenCompleteListener (TokenActor tokenActor, int i, boolean b) {
		owner = tokenActor;
		type = i;
		flag = b;
	}

	@Override
	public void onEvent(int i, BaseTween<?> tweenEvent) {
		if (i == TweenCallback.COMPLETE) {
			owner.moveTween = null;
			// Event 8 clears moveTween before the continuous spin is started.
			owner.spin(type,flag);
		}
	}
}
