package com.milavia.b.c;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.milavia.game.SoundEffect;
import com.milavia.game.ui.CenteredImage;
import com.milavia.game.ui.ParticleEffectActor;

class ScoreComboListener implements a.a.m {
    final ScoreDialog dialog;

    ScoreComboListener(ScoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void a(int type, a.a.a_2<?> tween) {
        // Sound and particles only for this type. Other types do nothing.
        if (type == 8) {
            dialog.feedback.sounds.play(SoundEffect.Combo);
            ParticleEffectPool.PooledEffect effect = dialog.particlePool.obtain();
            ParticleEffectActor actor = new ParticleEffectActor(effect);
            // The cast requires a CenteredImage attached to the tween.
            CenteredImage event = (CenteredImage) tween.h();
            dialog.addActor(actor);
            float x0 = event.getX();
            float y0 = event.getY();
            // Adding the origin centers the effect on the star, in dialog coordinates.
            actor.setPosition(x0 + event.getOriginX(), y0 + event.getOriginY());
        }
    }
}
