/*
 * Button for a chapter tile that, on every act call, tints the chapter's two inner frames to match
 * its own state.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class ChapterButton extends Button {
	final Chapter chapter;
	final LevelPackScreen game;

	ChapterButton(Chapter chapter, Skin skin, String name, LevelPackScreen game) {
		super(skin, name);
		this.chapter = chapter;
		this.game = game;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Disabled is checked before pressed, so a locked tile stays grey even while touched; the
		// color is reapplied every frame, so a color set elsewhere would be overwritten.
		if (isDisabled()) {
			chapter.innerFrame.setColor(chapter.colorDisabled);
			chapter.bottomInnerFrame.setColor(chapter.colorDisabled);
		} else if (isPressed()) {
			chapter.innerFrame.setColor(chapter.colorPressed);
			chapter.bottomInnerFrame.setColor(chapter.colorPressed);
		} else {
			chapter.innerFrame.setColor(chapter.colorNormal);
			chapter.bottomInnerFrame.setColor(chapter.colorNormal);
		}
	}
}
