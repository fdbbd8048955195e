/*
 * A non-touchable Label that goes back to its pool when it leaves its parent, and reset clears
 * actions, rotation, scale and alpha so PooledLabelPool can hand it out again.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Pool;

public class PooledLabel extends Label implements Pool.Poolable {

	private Pool<PooledLabel> pool;

	public PooledLabel(Skin skin) {
		super("",skin);
		setTouchable(Touchable.disabled);
	}

	public void setPool (Pool<PooledLabel> pool) {
		this.pool = pool;
	}

	@Override
	public boolean remove () {
		boolean removed = super.remove();
		// Only a successful removal frees the label; the pool field stays set, so the next removal
		// frees it again.
		if (removed && pool != null) pool.free(this);
		return removed;
	}

	@Override
	public void reset() {
		clearActions();
		setRotation(0);
		setScale(1);
		Color color = getColor();
		color.a = 1;
	}

}
