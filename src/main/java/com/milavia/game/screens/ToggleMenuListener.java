/*
 * Click handler on the language button: after base click handling it opens the language menu if it
 * is closed and closes it if it is open.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class ToggleMenuListener extends ButtonClickListener
{
	final MainMenuScreen screen;

	ToggleMenuListener(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		screen.toggleMenu();
	}
}
