/*
 * Runnable that calls markStuck on the tile actor given at construction when it runs.
 */
package com.milavia.game.screens;

import com.milavia.game.ui.TokenActor;

class ResetRunnable2 implements Runnable {
	private final BoardScreen owner;
	private final TokenActor target;

	ResetRunnable2(BoardScreen owner, TokenActor target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void run() {
		target.markStuck();
	}
}
