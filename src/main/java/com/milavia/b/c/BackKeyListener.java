/*
 * Closes its dialog when the back or escape key goes down, and clears the stored result so the
 * hide animation reports null; any other key falls through to the default listener handling.
 */
package com.milavia.b.c;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

class BackKeyListener extends InputListener {
    final BaseDialog dialog;

    BackKeyListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override public boolean keyDown(InputEvent event, int keycode) {
        boolean handled = true;
        if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
            // A second back press while the hide animation is still running returns false instead
            // of starting another hide.
            if (dialog.closing) {
                handled = false;
            } else {
                dialog.closing = true;
                dialog.result = null;
                dialog.hide();
            }
        } else {
            handled = super.keyDown(event, keycode);
        }
        return handled;
    }
}
