/*
 * Turns an Escape or Back key press into a dismissal of the owning PopupDialog with a null result,
 * while other keys fall through to the default listener.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class EscapeKeyListener extends InputListener {

	final PopupDialog owner;

	EscapeKeyListener (PopupDialog baseDialog) {
		owner = baseDialog;
	}

	@Override
	public boolean keyDown(InputEvent event, int keycode) {
		boolean captured = true;
		if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
			// A press during the hide animation is not captured, so hide runs only once per close.
			if (owner.closing) captured = false;
			else {
				owner.closing = true;
				captured = true;
				owner.result = null;
				owner.hide();
			}
		} else {
			captured = super.keyDown(event, keycode);
		}
		return captured;
	}
}
