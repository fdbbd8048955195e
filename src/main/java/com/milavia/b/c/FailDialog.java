/*
 * Failure dialog with a pulsing image, a wrapped message, and level and replay buttons.
 * showWithMessage sets the text and packs before showing, so the slide-in centers the final size.
 * When the hide animation ends, onResult maps the clicked button to onLevel or onReplay, which
 * subclasses override.
 */
package com.milavia.b.c;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.milavia.game.ui.CenteredImage;

public class FailDialog extends BaseDialog {
    private Button levelButton;
    private Label messageLabel;
    private Button replayButton;
    public FailDialog(Skin skin) {
        super("Failed!", skin);
        Table contentTable = getContentTable();
        CenteredImage pulsingImage = new PulsingImage(this, skin.getDrawable("rip"));
        contentTable.add(pulsingImage)
            .size(pulsingImage.getWidth(), pulsingImage.getHeight());
        contentTable.row();
        messageLabel = new Label("", skin);
        messageLabel.setWrap(true);
        // Wrapping needs a fixed width: 2.5 times the image width, e.g. 250 for a 100-wide image.
        messageLabel.setWidth(pulsingImage.getWidth() * 2.5f);
        messageLabel.setAlignment(Align.center);
        contentTable.add(messageLabel).width(pulsingImage.getWidth() * 2.5f);
        levelButton = new Button(skin, "level");
        replayButton = new Button(skin, "replay");

        // Each button is its own result object, so onResult can compare by identity.
        button(levelButton, levelButton);
        button(replayButton, replayButton);        
    }

    public Dialog showWithMessage(Stage stage, String message) {
        messageLabel.setText(message);
        pack();
        return super.show(stage);
    }

    protected void onLevel() { }

    protected void onReplay() { }

    @Override
    protected void onResult(Object object) {
        super.onResult(object);
        if (object == levelButton) {
            onLevel();
        } else if (object == replayButton) {
            onReplay();
        } else {
            // A null result, as the back key leaves, is handled like the level button.
            onLevel();
        }
    }
}
