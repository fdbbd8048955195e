package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class ShuffleAgainListener extends ButtonClickListener {
	private final BoardScreen owner;

	ShuffleAgainListener(BoardScreen owner2) {
		owner = owner2;
	}

	/**
	 * Uses a hint on the board after the base button click handling.
	 */
	@Override
	public void clicked(InputEvent event, float arg1, float arg2) {
		super.clicked(event, arg1, arg2);
		owner.useHint();
	}
}
