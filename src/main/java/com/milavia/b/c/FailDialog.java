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
    private Label messageLabel2;
    private Button replayButton;
    public FailDialog(Skin skin) {
        super("Failed!", skin);
        Table contentTable = getContentTable();
        CenteredImage pulsingImage = new PulsingImage(this, skin.getDrawable("rip"));
        contentTable.add(pulsingImage)
            .size(pulsingImage.getWidth(), pulsingImage.getHeight());
        contentTable.row();
        messageLabel2 = new Label("", skin);
        messageLabel2.setWrap(true);
        // The wrap width is 2.5 times the image width, e.g. a 100 px image gives 250 px. The cell
        // width must match so wrapped text gets its height.
        messageLabel2.setWidth(pulsingImage.getWidth() * 2.5f);
        messageLabel2.setAlignment(Align.center);
        contentTable.add(messageLabel2).width(pulsingImage.getWidth() * 2.5f);
        levelButton = new Button(skin, "level");
        replayButton = new Button(skin, "replay");

        // Each button is its own result object, so onResult can compare by identity.
        button(levelButton, levelButton);
        button(replayButton, replayButton);        
    }

    public Dialog showWithMessage(Stage iconStage, String message) {
        messageLabel2.setText(message);
        // Packing after the text change gives show() the final size it centers on.
        pack();
        return super.show(iconStage);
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
            onLevel();
        }
    }
}
