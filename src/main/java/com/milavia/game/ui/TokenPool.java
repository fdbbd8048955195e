/*
 * Pool of TokenActors, with initial capacity 60, that builds each new token from the stored
 * drawables and layout and tags it with this pool so removal returns it. obtainToken then applies
 * touchability, layout, state and drawables to each token handed out, fresh or reused.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;

public class TokenPool extends Pool<TokenActor> {

	/**
	 * Running count of tokens built by the newObject of every TokenPool.
	 */
	static int created = 0;
	private TextureRegion region;
	private Drawable highlightDrawable;
	private Drawable backDrawable;
	private Drawable frontDrawable;

	private TokenLayout listener;

	public TokenPool(Drawable front, Drawable back, Drawable highlight, TextureRegion region,
					 TokenLayout callback) {
		super(60);
		this.frontDrawable = front;
		this.backDrawable = back;
		this.highlightDrawable = highlight;
		this.region = region;
		this.listener = callback;
	}

	@Override
	protected TokenActor newObject() {
		TokenActor actor = new TokenActor(frontDrawable,backDrawable,highlightDrawable,region,listener);
		actor.setPool(this);
		created++;
		return actor;
	}

	public TokenActor obtainToken(
		Drawable front, Drawable back,
		Drawable highlight, TextureRegion region,
		int countdown, int phase, boolean flipped
	) {
		// A reused token comes back from reset with only its front image attached.
		TokenActor token = super.obtain();
		token.setTouchable(Touchable.enabled);
		// Set again because a reused token may still hold a different layout. The countdown
		// becomes the glow duration.
		token.setListener(listener);
		token.setState(countdown, phase, flipped);
		// Drawables are set after state; setDrawables replaces only the front and back.
		token.setDrawables(front, back, highlight, region);
		return token;
	}
}
