/*
 * Click handler for the main menu's achievements button: after base click handling it calls
 * app.showAchievements.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class OpenPacksListener extends ButtonClickListener
{
	final MainMenuScreen screen;

	OpenPacksListener(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		screen.app.showAchievements();
	}
}
