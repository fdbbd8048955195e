package com.milavia.game.ui;

class TweenCompleteListener implements a.a.m {

	final TokenActor owner;
	final int type;
	final boolean flag;

	TweenCompleteListener (TokenActor tokenActor, int i, boolean b) {
		owner = tokenActor;
		type = i;
		flag = b;
	}

	@Override
	public void a(int i, a.a.a_2<?> tweenEvent) {
		if (i == 8) {
			owner.moveTween = null;
			// Event 8 clears moveTween before the continuous spin is started.
			owner.spin(type,flag);
		}
	}
}
