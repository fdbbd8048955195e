/*
 * Pool that builds image actors from the screen's ball drawable, handing each new actor a
 * reference back to this pool.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.utils.Pool;
import com.milavia.game.ui.PooledImageActor;

class EffectPool extends Pool<PooledImageActor> {
	final BoardScreen2 screen;

	EffectPool(BoardScreen2 screen) {
		this.screen = screen;
	}

	@Override
	protected PooledImageActor newObject() {
		PooledImageActor i = new PooledImageActor(screen.ballDrawable);
		i.setPool(this);
		return i;
	}
}
