/*
 * Tween callback for each star timeline of a score dialog; on completion it plays the combo sound
 * and adds a pooled particle effect actor to the dialog at the star's center.
 */
package com.milavia.b.c;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.milavia.game.SoundEffect;
import com.milavia.game.ui.CenteredImage;
import com.milavia.game.ui.ParticleEffectActor;

class ScoreComboListener implements TweenCallback {
    final ScoreDialog dialog;

    ScoreComboListener(ScoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onEvent(int type, BaseTween<?> tween) {
        if (type == TweenCallback.COMPLETE) {
            dialog.app.sounds.play(SoundEffect.Combo);
            ParticleEffectPool.PooledEffect effect = dialog.particlePool.obtain();
            ParticleEffectActor actor = new ParticleEffectActor(effect);
            // The user data is the star image set in ScoreDialog.onShown; its position plus its
            // origin is its center.
            CenteredImage star = (CenteredImage) tween.getUserData();
            dialog.addActor(actor);
            actor.setPosition(star.getX() + star.getOriginX(), star.getY() + star.getOriginY());
        }
    }
}
