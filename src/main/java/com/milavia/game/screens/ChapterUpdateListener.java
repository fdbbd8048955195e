/*
 * Game-data listener, registered for star changes, that refreshes a chapter tile only when the
 * changed level belongs to that chapter.
 */
package com.milavia.game.screens;

import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

class ChapterUpdateListener implements ChangeListener2<GameData, Integer> {
	final Chapter chapter;
	final LevelPackScreen screen;

	ChapterUpdateListener(Chapter chapter, LevelPackScreen screen) {
		this.chapter = chapter;
		this.screen = screen;
	}

	@Override
	public void onChanged(GameData source, String key, Integer index, Integer value) {
		// The range is half-open, so firstLevel plus levelCount is the first index of the next
		// chapter.
		if (index >= chapter.firstLevel && index < chapter.firstLevel + chapter.levelCount) {
			chapter.refresh();
		}
	}
}
