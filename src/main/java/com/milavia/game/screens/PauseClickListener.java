/*
 * Button click listener that runs the base click handling and then calls the board screen's
 * pauseGame.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class PauseClickListener extends ButtonClickListener {
	final BoardScreen2 screen;

	PauseClickListener(BoardScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		screen.pauseGame();
	}
}
