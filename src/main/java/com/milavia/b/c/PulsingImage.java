/*
 * Image that pulses every frame: its x and y scales follow the sine and cosine of ten times the
 * elapsed seconds, mapped into 0.9 to 1.0. At time 0, for example, x is 0.95 and y is 1.0.
 */
package com.milavia.b.c;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.milavia.game.ui.CenteredImage;

class PulsingImage extends CenteredImage {
    float elapsed;
    final FailDialog owner;

    PulsingImage(FailDialog failDialog, Drawable drawable) {
        super(drawable);
        this.owner = failDialog;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        elapsed += delta;
        setScaleX((MathUtils.sin(elapsed * 10) + 1f) / 20f + 0.9f);
        setScaleY((MathUtils.cos(elapsed * 10) + 1f) / 20f + 0.9f);
    }
}
