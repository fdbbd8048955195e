/*
 * Handles a click on a level cell: after the base handling, an unlocked level animates the screen
 * out and then opens; a locked one gets only the base handling.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.milavia.game.ButtonClickListener;

class CellClickListener extends ButtonClickListener {
	final LevelSelectScreen screen;
	final LevelButton cell;
	CellClickListener(LevelSelectScreen screen, LevelButton cell) {			
		this.screen = screen;
		this.cell = cell;
	}					
	@Override public void clicked (InputEvent event, float x, float y) {
		super.clicked(event, x, y);

		if (!screen.app.getGameData().isLevelLocked(cell.levelId)) {
			screen.animateOut(new UnlockRunnable(this));
		}
	}			
}
