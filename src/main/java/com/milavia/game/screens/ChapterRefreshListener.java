/*
 * Game-data listener, registered for level-lock changes, that refreshes a chapter tile only when
 * the changed level index falls within that chapter.
 */
package com.milavia.game.screens;

import com.milavia.data.model.ChangeListener2;
import com.milavia.data.model.GameData;

class ChapterRefreshListener implements ChangeListener2<GameData, Integer> {
	final Chapter chapter;
	final LevelPackScreen screen;

	ChapterRefreshListener(Chapter chapter, LevelPackScreen screen) {
		this.chapter = chapter;
		this.screen = screen;
	}

	@Override
	public void onChanged(GameData source, String key, Integer index, Integer value) {
		// Example: firstLevel 20 with levelCount 20 accepts indexes 20 through 39.
		if (index >= chapter.firstLevel && index < chapter.firstLevel + chapter.levelCount) {
			chapter.refresh();
		}
	}
}
