/*
 * Token layout callback for the board screen that plays particle effects and sounds instead of
 * placing tokens. When a token attaches, a jelly effect and break sound play at its origin; when
 * it lands, the token is hidden and a bomb effect plays, and ExplosionEffect shows the token again
 * once that effect finishes.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.math.Vector2;
import com.milavia.game.SoundEffect;
import com.milavia.game.ui.ParticleEffectActor;
import com.milavia.game.ui.TokenActor;
import com.milavia.game.ui.TokenLayout;
import pikachu.obj.CellData;

class EffectCallback implements TokenLayout {
	final BoardScreen2 screen;

	EffectCallback(BoardScreen2 screen) {
		this.screen = screen;
	}

	@Override
	public Vector2 positionOf(CellData cell) {
		// Always returns a new zero vector.
		return new Vector2();
	}

	@Override
	public void onAttach(TokenActor token) {
		ParticleEffectActor effect = new ParticleEffectActor(screen.jellyPool.obtain());
		screen.overlay.addActor(effect);
		// Adding the token's origin to its position centers the effect on the token.
		effect.setPosition(token.getX() + token.getOriginX(), token.getY() + token.getOriginY());
		screen.app.sounds.play(SoundEffect.Break);
	}

	@Override
	public void onLand(TokenActor token) {
		// Hidden and stopped here until ExplosionEffect restores visibility and glow when the
		// explosion ends.
		token.setVisible(false);
		token.stopGlow();
		ParticleEffectActor effect = new ExplosionEffect(this, new PooledEffect[]{screen.bombPool.obtain()}, token);
		screen.overlay.addActor(effect);
		effect.setPosition(token.getX() + token.getOriginX(), token.getY() + token.getOriginY());
		screen.app.sounds.play(SoundEffect.Bomb);
	}
}
