/*
 * Task run after the main menu's exit animation for the Puzzle button; it looks up LevelPackScreen
 * through findScreen.
 */
package com.milavia.game.screens;

class OpenPackScreenRunnable implements Runnable
{
	final PuzzleModeListener owner;

	OpenPackScreenRunnable(PuzzleModeListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.screen.findScreen(LevelPackScreen.class);
	}
}
