/*
 * Scroll pane that snaps to whole pages: act records the scroll position when panning starts, and
 * when panning stops snapToPage turns the drag distance into a page index, updates pageIndicator
 * and calls onSelected.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

class PagedScrollPane2 extends ScrollPane {
	boolean wasPanning = false;

	private final LevelPackScreen owner;
	private float lastScrollX;

	PagedScrollPane2(LevelPackScreen owner, Actor buttons) {
		super(buttons);
		this.owner = owner;
	}

	/**
	 * Moves to the neighbouring page when the drag exceeded a quarter of a
	 * button's width, otherwise stays on the current page.
	 */
	private void snapToPage(float deltaX) {
		int index = owner.pageIndicator.getSelected();

		// With a first chapter 400 wide the threshold is 100: a delta of 150 moves one page right,
		// -60 stays put; chapters must not be empty.
		if (Math.abs(deltaX) >= owner.chapters.get(0).getWidth() / 4) {
			if (deltaX > 0)
				index++;
			else
				index--;
		}
		index = MathUtils.clamp(index, 0, owner.packCount - 1);
		owner.pageIndicator.setSelected(index);
		owner.onSelected(index);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		boolean isPanning = this.isPanning();
		// Only changes of the panning state act, so each drag yields exactly one snap.
		if (wasPanning != isPanning) {
			wasPanning = isPanning;
			if (!wasPanning) {
				snapToPage(getVisualScrollX() - lastScrollX);
			} else {
				lastScrollX = getVisualScrollX();
			}
		}
	}
}
