/*
 * Creates PooledLabels bound to this pool and hands them out restyled from the skin, with new
 * text, and sized to it by pack.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Pool;

public class PooledLabelPool extends Pool<PooledLabel> {

	private Skin skin;

	public PooledLabelPool(Skin skin) {
		super();
		this.skin = skin;
	}

	@Override
	protected PooledLabel newObject() {
		PooledLabel label = new PooledLabel(skin);
		label.setPool(this);
		return label;
	}

	public PooledLabel obtain(String text, String style) {
		// Labels made by newObject already carry this pool, so a reused label frees back here when
		// removed.
		PooledLabel label = (PooledLabel) super.obtain();
		label.clearActions();
		label.setStyle(skin.get(style, LabelStyle.class));
		label.setText(text);
		label.pack();
		return label;
	}
}
