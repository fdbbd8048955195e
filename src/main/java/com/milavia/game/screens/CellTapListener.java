/*
 * Click listener holding one token actor that passes each click on to the board screen's cell-tap
 * handler.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.milavia.game.ui.TokenActor;

class CellTapListener extends ClickListener {
	final BoardScreen2 screen;
	final TokenActor token;

	CellTapListener(BoardScreen2 screen, TokenActor token) {
		this.screen = screen;
		this.token = token;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// x and y are unused here, so every click on the token counts the same regardless of where
		// it lands.
		screen.onCellTapped((Actor) token);
	}
}
