/*
 * Builds one chapter tile on the level-pack screen: a button with two tinted inner frames, a lock
 * overlay, a star count and a chapter number, all laid out through the screen's wrapActor helper.
 * The constructor registers listeners on the game data for level-lock and star changes, and both
 * call refresh to switch between the locked and unlocked look and to recount stars. Clicking an
 * unlocked tile hands a LaunchLevelTask to the screen's animateOut.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.milavia.data.model.GameData;

class Chapter extends Group {
	final LevelPackScreen screen;

	float homeX;
	float homeY;

	/**
	 * First level index of this chapter and how many levels it holds; the data listeners use this
	 * range to decide whether a change concerns this tile.
	 */
	int firstLevel;
	int levelCount;

	private Button chapterButton;

	/**
	 * ChapterButton applies one of these tints to both inner frames on every act call, depending
	 * on whether the button is disabled, pressed or normal.
	 */
	Color colorNormal = Color.valueOf("d53c09");
	Color colorPressed = Color.valueOf("66cff2");
	Color colorDisabled = Color.valueOf("7d7d7d");

	Image innerFrame;
	Image bottomInnerFrame;
	private Image bigLock;
	private Image lockText;
	private Label levelLabel;
	private Image starImage;
	private Label chapterLabel;
	private GameData progress;

	public Chapter(final LevelPackScreen screen, Skin skin, int index, int firstLevel, int levelCount, final GameData progress) {
		this.screen = screen;
		chapterButton = new ChapterButton(this, skin, "chapter_button", screen);
		chapterButton.setSize(290, 324);
		chapterButton.addListener(new ChapterClickListener(this, screen));
		setSize(chapterButton.getWidth(), chapterButton.getHeight());
		this.firstLevel = firstLevel;
		this.levelCount = levelCount;

		addActor(chapterButton);
		innerFrame = new Image(skin.getDrawable("chapter_inner"));
		innerFrame.setTouchable(Touchable.disabled);

		addActor(innerFrame);
		screen.wrapActor(innerFrame)
			.setSize(64, 62)
			.centerHorizontalOn(this)
			.alignTopTo(this, 56)
			.alignLeftTo(this, 38)
			.alignRightTo(this, -38)
			.applyNow();

		lockText = new Image(skin.getDrawable("lock_text"));
		lockText.setTouchable(Touchable.disabled);
		addActor(lockText);
		screen.wrapActor(lockText).centerOn(innerFrame).applyNow();
		bottomInnerFrame = new Image(skin.getDrawable("chapter_inner"));
		bottomInnerFrame.setTouchable(Touchable.disabled);

		addActor(bottomInnerFrame);
		screen.wrapActor(bottomInnerFrame)
			.centerHorizontalOn(this)
			.alignBelow(innerFrame, 10)
			.alignLeftTo(this, 38)
			.alignRightTo(this, -38)
			.alignBottomTo(this, -32)
			.applyNow();

		bigLock = new Image(skin.getDrawable("biglock"));
		bigLock.setTouchable(Touchable.disabled);
		addActor(bigLock);
		screen.wrapActor(bigLock).centerOn(bottomInnerFrame).applyNow();

		// The placeholder text is replaced by refresh with the real star count whenever the tile
		// is unlocked.
		levelLabel = new Label("0/120", skin, "level_number");
		addActor(levelLabel);
		levelLabel.setTouchable(Touchable.disabled);

		starImage = new Image(skin, "star1");
		starImage.setTouchable(Touchable.disabled);
		addActor(starImage);
		screen.wrapActor(starImage)
			.centerVerticalOn(innerFrame)
			.alignLeftTo(innerFrame, 32)
			.applyNow();

		// The index is zero-based, so index 0 shows as CHAPTER on one line and 01 on the next.
		chapterLabel = new Label(String.format("CHAPTER\n%02d", index + 1), skin, "level_number");
		chapterLabel.setTouchable(Touchable.disabled);
		chapterLabel.setAlignment(Align.center);
		addActor(chapterLabel);

		screen.wrapActor(chapterLabel).centerOn(bottomInnerFrame).applyNow();
		progress.addListener(GameData.KEY_LEVEL_LOCK, new ChapterRefreshListener(this, screen));
		progress.addListener(GameData.KEY_STARS, new ChapterUpdateListener(this, screen));

		this.progress = progress;

		// Runs last because it reads the progress field and every child actor created above.
		refresh();
	}

	final void refresh() {
		// A chapter counts as locked exactly when its first level is locked; every visibility line
		// below keys off this disabled state.
		chapterButton.setDisabled(progress.isLevelLocked(this.firstLevel));
		bigLock.setVisible(chapterButton.isDisabled());
		lockText.setVisible(chapterButton.isDisabled());
		levelLabel.setVisible(!chapterButton.isDisabled());
		starImage.setVisible(!chapterButton.isDisabled());
		chapterLabel.setVisible(!chapterButton.isDisabled());
		if (!chapterButton.isDisabled()) {
			int stars = 0;
			// sum stars up to the first locked level of this chapter
			for (int i = this.firstLevel; i < this.firstLevel + levelCount && !progress.isLevelLocked(i); i++) {
				stars += progress.getStars(i);
			}
			// The maximum is three stars per level, so a 20-level chapter with 7 stars earned
			// shows 07/60.
			levelLabel.setText(String.format("%02d/%02d", stars, levelCount * 3));
			levelLabel.pack();
			// The label is repositioned after each pack because its width changes with the text,
			// which keeps it right of the star icon.
			screen.wrapActor(levelLabel).centerVerticalOn(innerFrame).alignRightOf(starImage, 10).applyNow();
		}
	}

	protected void onChapterClicked(Chapter chapter) {
		// Clicks on a locked tile do nothing; otherwise the screen's animateOut receives a task
		// that opens level selection for this chapter.
		if (!chapterButton.isDisabled()) {
			screen.animateOut(new LaunchLevelTask(this));
		}
	}
}
