/*
 * Makes the level grid scroll in whole pages. act checks the pan state every frame and records the
 * scroll x when a pan starts. When the pan ends, it snaps forward or back depending on which way
 * the pan moved. The page is clamped to the owning screen's pageCount.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

class PagedScrollPane extends ScrollPane {
	float panStartX;
	final LevelSelectScreen levelSelect;
	boolean wasPanning = false;
	PagedScrollPane(LevelSelectScreen levelSelect, Actor actor) {
		super(actor);
		this.levelSelect = levelSelect;
	}
	private void snapToPage(boolean forward) {
		// For example, width 800 and scroll 100 moving forward give page 1; scroll 1500 moving back
		// gives page 1.
		int page = MathUtils.clamp(forward ? MathUtils.floor((getVisualScrollX()+getWidth()) / getWidth()) : MathUtils.floor(getVisualScrollX() / getWidth()), 0, levelSelect.pageCount - 1);
		scrollTo(page * getWidth(), 0, getWidth(), getHeight());
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		boolean panning = isPanning();
		if(wasPanning != panning) {
			wasPanning = panning;
			if(!wasPanning) {
				snapToPage(getVisualScrollX() - panStartX > 0);
			} else {
				panStartX = getVisualScrollX();
			}
		}
	}
			
}
