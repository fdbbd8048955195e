/*
 * Click handler for the Marathon button: plays the main menu's exit animation and, once that
 * finishes, runs OpenMarathonRunnable to load a level.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class MarathonModeListener extends ButtonClickListener
{
	final MainMenuScreen screen;

	MarathonModeListener(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		screen.animateOut(new OpenMarathonRunnable(this));
	}
}
