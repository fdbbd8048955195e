/*
 * When a star's timeline on a success dialog completes, plays the combo sound and adds a pooled
 * particle effect actor to the dialog at that star's center.
 */
package com.milavia.b.c;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.milavia.game.SoundEffect;
import com.milavia.game.ui.CenteredImage;
import com.milavia.game.ui.ParticleEffectActor;

class ComboListener implements TweenCallback {
    final SuccessDialog dialog;

    ComboListener(SuccessDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onEvent(int type, BaseTween<?> tween) {
        if (type == TweenCallback.COMPLETE) {
            dialog.app.sounds.play(SoundEffect.Combo);
            ParticleEffectPool.PooledEffect effect = dialog.particlePool.obtain();
            ParticleEffectActor actor = new ParticleEffectActor(effect);
            // The timeline's user data must be the star image; its position plus its origin gives
            // its center.
            CenteredImage star = (CenteredImage) tween.getUserData();
            dialog.addActor(actor);
            actor.setPosition(star.getX() + star.getOriginX(), star.getY() + star.getOriginY());
        }
    }
}
