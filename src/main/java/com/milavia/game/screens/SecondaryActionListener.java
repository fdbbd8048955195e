/*
 * Button listener that, after the base click handling, pauses the game through the board screen's
 * pauseGame.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class SecondaryActionListener extends ButtonClickListener {
	private final BoardScreen owner;

	SecondaryActionListener(BoardScreen owner) {
		this.owner = owner;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		owner.pauseGame();
	}
}
