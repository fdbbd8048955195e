/*
 * Click handler for the main menu's like button: after base click handling it calls app.rateApp.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class MoreGamesListener extends ButtonClickListener
{
	final MainMenuScreen screen;

	MoreGamesListener(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		screen.app.rateApp();
	}
}
