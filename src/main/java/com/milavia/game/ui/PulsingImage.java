package com.milavia.game.ui;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Highlight image whose scale waves between 0.9 and 1.0 while the owning token's spinning flag is
 * set, advancing the token's spinTime each frame.
 */
class PulsingImage extends CenteredImage {

	final TokenActor owner;

	PulsingImage (TokenActor tokenActor, Drawable highlight) {
		super(highlight);
		owner = tokenActor;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (owner.spinning) {
			owner.spinTime += delta;
			setScaleX(0.9f+(MathUtils.sin(owner.spinTime *10)+1) / 20);
			setScaleY(0.9f+(MathUtils.cos(owner.spinTime *10)+1) / 20);
		}
	}
}
