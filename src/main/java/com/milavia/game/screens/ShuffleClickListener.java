/*
 * Button click listener that runs the base click handling and then calls the board screen's
 * useSwap.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class ShuffleClickListener extends ButtonClickListener {
	final BoardScreen2 screen;

	ShuffleClickListener(BoardScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		screen.useSwap();
	}
}
