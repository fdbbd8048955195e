/*
 * Image that puts its origin at its centre when built from a region or drawable, so scaling and
 * rotation pivot on the middle.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class CenteredImage extends Image {

	public CenteredImage() {		
	}
	
	public CenteredImage(TextureRegion region) {
		super(region);
		setOrigin(getWidth()/2, getHeight()/2);
	}
	
	public CenteredImage(Drawable drawable) {
		super(drawable);
		setOrigin(getWidth()/2, getHeight()/2);	
	}
}
