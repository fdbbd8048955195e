/*
 * GameData listener that each LevelButton registers for the stars key; it refreshes that button
 * only when the change's old value equals the button's level id.
 */
package com.milavia.game.screens;

import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

class ProgressChangeListener implements ChangeListener2<GameData, Integer>
{
    final LevelButton button;
    final LevelSelectScreen screen;

    ProgressChangeListener(LevelButton button, LevelSelectScreen screen)
    {
        this.button = button;
        this.screen = screen;
    }

    @Override
    public void onChanged(GameData manager, String key, Integer oldValue, Integer newValue)
    {
        // oldValue is unboxed for this comparison, so a null oldValue throws NullPointerException.
        if (oldValue == button.levelId)
        {
            button.refreshState();
        }
    }
}
