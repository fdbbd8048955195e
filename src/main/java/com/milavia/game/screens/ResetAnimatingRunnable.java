/*
 * Final step of the main menu exit: clears the animating flag first and then runs the optional
 * next task, so that task may start another exit.
 */
package com.milavia.game.screens;

class ResetAnimatingRunnable implements Runnable
{
	final MainMenuScreen screen;
	final Runnable runnable;

	ResetAnimatingRunnable(MainMenuScreen screen, Runnable runnable)
	{
		this.screen = screen;
		this.runnable = runnable;
	}

	@Override
	public void run()
	{
		screen.animating = false;
		if (runnable != null)
		{
			runnable.run();
		}
	}
}
