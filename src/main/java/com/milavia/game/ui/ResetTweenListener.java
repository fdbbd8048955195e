package com.milavia.game.ui;

class ResetTweenListener implements a.a.m {

	final TokenActor owner;

	ResetTweenListener (TokenActor owner) {
		this.owner = owner;
	}

	@Override
	public void a(int i, a.a.a_2<?> tweenEvent) {
		if (i == 8) {
			// Event 8 clears moveTween, so later moves skip the catch-up reset.
			owner.moveTween = null;
		}
	}
}
