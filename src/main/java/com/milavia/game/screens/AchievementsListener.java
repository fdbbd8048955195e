/*
 * Click handler wired to the main menu's leaderboard button; after the base click handling it
 * calls app.showLeaderboard with the fixed argument -4.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class AchievementsListener extends ButtonClickListener
{
    final MainMenuScreen screen;

    AchievementsListener(MainMenuScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        super.clicked(event, x, y);
        screen.app.showLeaderboard(-4);
    }
}
