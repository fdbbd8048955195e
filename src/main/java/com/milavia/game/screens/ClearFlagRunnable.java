/*
 * Runs an optional task and then clears the level select screen's leaving flag, so the flag is
 * still true while the task runs; a null task only clears the flag.
 */
package com.milavia.game.screens;

class ClearFlagRunnable implements Runnable
{
    final LevelSelectScreen screen;
    final Runnable runnable;

    ClearFlagRunnable(LevelSelectScreen screen, Runnable runnable)
    {
        this.screen = screen;
        this.runnable = runnable;
    }

    @Override
    public void run()
    {
        if (runnable != null)
        {
            runnable.run();
        }
        screen.leaving = false;
    }
}
