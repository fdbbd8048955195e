/*
 * Timer HUD variant that always reports a preferred width of 400, whatever its content, so layouts
 * size it to that width.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.milavia.game.ui.TimerHud;

class WideButton extends TimerHud {
	final BoardScreen2 screen;

	WideButton(BoardScreen2 screen, Skin skin, String styleName) {
		super(skin, styleName);
		this.screen = screen;
	}

	@Override
	public float getPrefWidth() {
		return 400.0f;
	}
}
