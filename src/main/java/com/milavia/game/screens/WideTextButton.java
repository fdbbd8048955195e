/*
 * Timer HUD whose preferred width is fixed at 400 whatever its content, so layouts asking for it
 * always get 400.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.milavia.game.ui.TimerHud;

class WideTextButton extends TimerHud {
	private final BoardScreen owner;

	WideTextButton(BoardScreen owner, Skin skin, String s) {
		super(skin, s);
		this.owner = owner;
	}

	@Override
	public float getPrefWidth() {
		return 400;
	}
}
