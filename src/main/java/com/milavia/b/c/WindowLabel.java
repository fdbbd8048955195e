/*
 * Label for the dialog's message whose preferred height is its style background's minimum height
 * when a background exists, so it matches its backdrop image instead of its text.
 */
package com.milavia.b.c;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class WindowLabel extends Label {
    final BaseDialog dialog;

    WindowLabel(BaseDialog base, CharSequence text, Skin skin, String style) {
        super(text, skin, style);
        this.dialog = base;
    }

    @Override
    public float getPrefHeight() {
        return getStyle().background != null
            ? getStyle().background.getMinHeight() : super.getPrefHeight();
    }
}
