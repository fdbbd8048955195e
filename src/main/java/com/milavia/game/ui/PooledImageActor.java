/*
 * A CenteredImage that returns itself to its pool when taken off its parent, while reset clears
 * actions and restores rotation, scale and alpha for reuse.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;

public class PooledImageActor extends CenteredImage implements Pool.Poolable{

	private Pool<PooledImageActor> pool;

	public PooledImageActor(Drawable drawable) {
		super(drawable);
		setOrigin(getWidth()/2,getHeight()/2);
	}

	public void setPool (Pool<PooledImageActor> pool) {
		this.pool = pool;
	}

	@Override
	public void reset() {
		clearActions();
		setRotation(0);
		setScale(1);
		Color color = getColor();
		color.a = 1;
	}

	@Override
	public boolean remove () {
		boolean removed = super.remove();
		if (removed && pool != null) {
			pool.free(this);
			// Cleared after freeing, so a second removal does not free it again until setPool sets
			// a pool.
			pool = null;
		}
		return removed;
	}
}
