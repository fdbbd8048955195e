/*
 * Click listener bound to one token actor that forwards each click to the board screen as a tap on
 * that token.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.milavia.game.ui.TokenActor;

class CellClickListener2 extends ClickListener {
	final BoardScreen2 screen;
	final TokenActor token;

	CellClickListener2(BoardScreen2 screen, TokenActor token) {
		this.screen = screen;
		this.token = token;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		// The click coordinates are ignored; only the token given at construction identifies the
		// cell.
		screen.onCellTapped((Actor) token);
	}
}
