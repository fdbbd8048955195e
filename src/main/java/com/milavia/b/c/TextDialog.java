/*
 * OK dialog with a centered message wrapped at 300 px; setText replaces the text and packs, so the
 * dialog resizes to fit before it is shown.
 */
package com.milavia.b.c;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class TextDialog extends OkDialog {
    private Label messageLabel;

    public TextDialog(String title, Skin skin) {
        super(title, skin);
        messageLabel = new Label("", skin);
        messageLabel.setWrap(true);
        getContentTable().add(messageLabel).width(300);
        messageLabel.setAlignment(Align.center);
    }

    public void setText(String string) {
        messageLabel.setText(string);
        pack();
    }
}
