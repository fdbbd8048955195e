package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class SecondaryActionListener extends ButtonClickListener {
	private final BoardScreen owner;

	SecondaryActionListener(BoardScreen owner2) {
		owner = owner2;
	}

	/**
	 * Pauses the board after the base button click handling has run.
	 */
	@Override
	public void clicked(InputEvent event, float arg1, float arg2) {
		super.clicked(event, arg1, arg2);
		owner.pauseGame();
	}
}
