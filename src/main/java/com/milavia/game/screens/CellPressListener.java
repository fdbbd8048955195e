/*
 * Click listener tied to a single token actor that reports every click on it to the board screen
 * as a cell tap.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.milavia.game.ui.TokenActor;

class CellPressListener extends ClickListener {
	final BoardScreen2 screen;
	final TokenActor token;

	CellPressListener(BoardScreen2 screen, TokenActor token) {
		this.screen = screen;
		this.token = token;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The position of the click inside the token plays no part; the stored token alone names
		// the cell.
		screen.onCellTapped((Actor) token);
	}
}
