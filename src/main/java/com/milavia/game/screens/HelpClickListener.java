/*
 * Click handler for the help button: after base click handling it shows the main menu's
 * how-to-play dialog, passing the menu screen to its show method.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class HelpClickListener extends ButtonClickListener
{
    final MainMenuScreen screen;

    HelpClickListener(MainMenuScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        super.clicked(event, x, y);
        screen.helpScreen.show(screen);
    }
}
