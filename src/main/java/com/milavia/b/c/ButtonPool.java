/*
 * Pools buttons that all share one style. When the pool is empty, new buttons come from newObject;
 * both obtain paths clear leftover actions so a reused button starts with no pending animation.
 */
package com.milavia.b.c;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Pool;

/** Pool of buttons. */
public class ButtonPool extends Pool {
    private Button.ButtonStyle style;

    public ButtonPool(Button.ButtonStyle style) {
        this.style = style;
    }

    protected Button createButton() {
        return new Button(style);
    }

    public Button obtainButton() {
        Button b = (Button) super.obtain();
        b.clearActions();
        return b;
    }

    @Override
    protected Object newObject() {
        return createButton();
    }

    @Override
    public Object obtain() {
        return obtainButton();
    }
}
