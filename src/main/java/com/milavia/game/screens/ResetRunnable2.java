package com.milavia.game.screens;

import com.milavia.game.ui.TokenActor;

/**
 * Runnable wrapper so a tile can be marked stuck later, for example from an action.
 */
class ResetRunnable2 implements Runnable {
	private final BoardScreen owner;
	private final TokenActor target;

	ResetRunnable2(BoardScreen owner2, TokenActor arg1) {
		owner = owner2;
		target = arg1;
	}

	@Override
	public void run() {
		target.markStuck();
	}
}
