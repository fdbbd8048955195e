/*
 * Click handler for the Puzzle button: plays the main menu's exit animation, then runs
 * OpenPackScreenRunnable when it ends.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class PuzzleModeListener extends ButtonClickListener
{
	final MainMenuScreen screen;

	PuzzleModeListener(MainMenuScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		super.clicked(event, x, y);
		screen.animateOut(new OpenPackScreenRunnable(this));
	}
}
