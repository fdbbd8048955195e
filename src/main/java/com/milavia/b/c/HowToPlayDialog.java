/*
 * OK dialog whose content is one image at its own size; the dialog is then sized to its preferred
 * size, which also covers the message label's width and height.
 */
package com.milavia.b.c;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class HowToPlayDialog extends OkDialog {
    public HowToPlayDialog(String title, Skin skin) {
        super(title, skin);
        Image image = new Image(skin.getDrawable("how_to_play_content"));
        getContentTable().add(image).size(image.getWidth(), image.getHeight());
        setSize(getPrefWidth(), getPrefHeight());
    }
}
