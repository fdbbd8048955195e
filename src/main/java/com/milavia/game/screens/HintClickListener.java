/*
 * Button click listener that runs the base click handling and then asks the board screen to use a
 * hint.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class HintClickListener extends ButtonClickListener {
	final BoardScreen2 screen;

	HintClickListener(BoardScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		screen.useHint();
	}
}
