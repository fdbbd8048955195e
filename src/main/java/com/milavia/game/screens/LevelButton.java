/*
 * One level tile on the level select screen, made of a button, a number label and three star
 * images in a Group. setLevel binds the tile to a level, and refreshState rereads the lock state
 * and star count for that level from GameData. Two GameData listeners call refreshState again when
 * data for this tile's level changes. The label and stars are placed through the screen's
 * wrapActor helper.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.milavia.data.model.GameData;

class LevelButton extends Group
{
    private HorizontalGroup starGroup;
    private Image[] starImages;
    private Label numberLabel;
    private Button levelButton;
    /**
     * Subtracted from the level id to form the number shown on the tile; see setLevel.
     */
    public int position;
    float homeX;
    float homeY;
    int levelId;
    final LevelSelectScreen screen;
    private GameData gameData;

    public LevelButton(final LevelSelectScreen screen, Skin skin, GameData gameData)
    {
        this.screen = screen;
        levelButton = new Button(skin, "level_button");
        // The group takes the button's skin size, so the label and stars centre on the button's
        // area.
        setSize(levelButton.getWidth(), levelButton.getHeight());
        addActor(levelButton);
        numberLabel = new Label("0", skin, "level_number");
        addActor(numberLabel);
        screen.wrapActor(numberLabel).centerHorizontalOn(this).centerVerticalTo(this, 12).applyNow();

        starImages = new Image[3];
        Drawable starDrawable = skin.getDrawable("level_star");
        starGroup = new HorizontalGroup();
        for (int i = 0; i < 3; i++)
        {
            starImages[i] = new Image(starDrawable);
            starGroup.addActor(starImages[i]);
        }
        starGroup.pack();
        addActor(starGroup);
        starGroup.space(2);
        screen.wrapActor(starGroup).centerHorizontalOn(this).alignBottomTo(this, 16).applyNow();
        gameData.addListener(GameData.KEY_LEVEL_LOCK, new StarsChangeListener(this, screen));
        gameData.addListener(GameData.KEY_STARS, new ProgressChangeListener(this, screen));
        this.gameData = gameData;
        // This first refresh uses levelId 0, the int default, until setLevel assigns the real
        // level.
        refreshState();
    }

    final void refreshState()
    {
        levelButton.setDisabled(gameData.isLevelLocked(levelId));
        // A locked tile hides both the number and the stars, leaving only the disabled button.
        numberLabel.setVisible(!levelButton.isDisabled());
        starGroup.setVisible(!levelButton.isDisabled());
        if (starGroup.isVisible())
        {
            int count = gameData.getStars(levelId);
            for (int i = 0; i < 3; i++)
            {
                // Shows the first count stars: for count 2, images 0 and 1 show and image 2 hides;
                // a count of 3 or more shows all three.
                starImages[i].setVisible(i < count);
            }
        }
    }

    public void setLevel(int level, int position)
    {
        levelId = level;
        this.position = position;
        // The number is relative to position: level 25 at position 21 reads "5" (25 - 21 + 1).
        numberLabel.setText(String.valueOf(level - position + 1));
        numberLabel.layout();
        // The label is resized to its new preferred size before it is recentred, so wider text
        // such as two digits stays centred.
        numberLabel.setSize(numberLabel.getPrefWidth(), numberLabel.getPrefHeight());
        screen.wrapActor(numberLabel).centerHorizontalOn(this).centerVerticalTo(this, 12).applyNow();
        refreshState();
    }
}
