/*
 * Runnable that, when run, calls unstick on its tile actor with that actor's own currentTarget,
 * read at run time.
 */
package com.milavia.game.screens;

import com.milavia.game.ui.TokenActor;

class ShowActorRunnable implements Runnable {
	private final BoardScreen owner;
	private final TokenActor target;

	ShowActorRunnable(BoardScreen owner, TokenActor target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void run() {
		target.unstick(target.currentTarget);
	}
}
