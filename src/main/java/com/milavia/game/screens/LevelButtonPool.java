/*
 * Pool of LevelButton tiles for the level select screen: newObject builds a tile from the stored
 * screen, skin and GameData, and obtain returns a tile with its actions and scene listeners
 * cleared.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Pool;
import com.milavia.data.model.GameData;

class LevelButtonPool extends Pool
{
    final LevelSelectScreen screen;
    private Skin skin;
    private GameData gameData;

    public LevelButtonPool(LevelSelectScreen screen, Skin skin, GameData gameData)
    {
        super();
        this.screen = screen;
        this.skin = skin;
        this.gameData = gameData;
    }

    protected LevelButton createLevelButton()
    {
        return new LevelButton(screen, skin, gameData);
    }

    public LevelButton obtainLevelButton()
    {
        // super.obtain reuses a freed tile or calls newObject; the clearing drops animations and
        // actor listeners left from earlier use, but it does not touch listeners registered on
        // GameData.
        LevelButton item = (LevelButton)super.obtain();
        item.clearActions();
        item.clearListeners();
        return item;
    }

    @Override
    protected Object newObject()
    {
        return createLevelButton();
    }


    @Override
    public Object obtain()
    {
        return obtainLevelButton();
    }
}
