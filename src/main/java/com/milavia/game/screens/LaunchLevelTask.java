/*
 * Runnable that fills the level-selection screen with the chapter's first level and level count,
 * then calls findScreen for that screen through the chapter's screen.
 */
package com.milavia.game.screens;

class LaunchLevelTask implements Runnable {
	final Chapter chapter;

	LaunchLevelTask(Chapter chapter) {
		this.chapter = chapter;
	}

	@Override
	public void run() {
		LevelSelectScreen s = chapter.screen.getScreen(LevelSelectScreen.class);
		s.populate(chapter.firstLevel, chapter.levelCount);
		chapter.screen.findScreen(LevelSelectScreen.class);
	}
}
