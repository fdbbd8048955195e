/*
 * Button click listener that runs the base class's click handling first and then hands the click
 * to the chapter tile it was created for.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class ChapterClickListener extends ButtonClickListener {
	final Chapter chapter;
	final LevelPackScreen game;

	ChapterClickListener(Chapter chapter, LevelPackScreen game) {
		this.chapter = chapter;
		this.game = game;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		chapter.onChapterClicked(chapter);
	}
}
