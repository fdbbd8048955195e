package com.milavia.b.c;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class TextDialog extends OkDialog {
    private Label messageLabel3;

    public TextDialog(String title, Skin skin) {
        super(title, skin);
        messageLabel3 = new Label("", skin);
        messageLabel3.setWrap(true);
        // A fixed 300 px width lets the wrapped label compute its height.
        getContentTable().add(messageLabel3).width(300);
        messageLabel3.setAlignment(Align.center);
    }

    public void setText(String string) {
        messageLabel3.setText(string);
        // Repacks so the dialog fits the new text before it is shown.
        pack();
    }
}
