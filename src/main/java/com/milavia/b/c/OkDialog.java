/*
 * Dialog with a single OK text button, which also serves as its own result object.
 */
package com.milavia.b.c;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public class OkDialog extends BaseDialog {
    private TextButton okButton;

    public OkDialog(String title, Skin skin) {
        super(title, skin);
        okButton = new TextButton("OK", skin);
        button(okButton, okButton);
    }
}
