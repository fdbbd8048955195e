/*
 * Draws an Image with batch blending switched off whenever its combined alpha is exactly 1, and
 * turns blending back on afterwards only if it was on before.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class NoBlendImage extends Image {

	public NoBlendImage() {
		super();
	}

	public NoBlendImage(Texture texture) {
		super(texture);
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		float alpha = getColor().a * parentAlpha;
		if (alpha == 1) {
			boolean changed = batch.isBlendingEnabled();
			batch.disableBlending();
			super.draw(batch,parentAlpha);
			if (changed) batch.enableBlending();
		} else super.draw(batch,parentAlpha);

	}
}
