/*
 * Task run after the main menu's exit animation: finds the board screen and loads the level the
 * app returns for -1.
 */
package com.milavia.game.screens;

class OpenMarathonRunnable implements Runnable
{
	final MarathonModeListener owner;

	OpenMarathonRunnable(MarathonModeListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.screen.findScreen(BoardScreen.class).loadLevel(owner.screen.app.getLevel(-1));
	}
}
