/*
 * Dialog base that slides in from above the stage and out below it, with a message label placed on
 * its top edge where the title would be. show centers the dialog horizontally, animates it down
 * and then runs onShown. A button click (through result) or the back key stores a result and
 * triggers hide, whose animation ends by passing that result to onResult and removing the dialog.
 * Subclasses override onShown and onResult; the closing flag stops repeated back-key hides.
 */
package com.milavia.b.c;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.milavia.a.a.Easing;
import com.milavia.game.ButtonClickListener;

/** Base dialog that supports custom message and custom actions after showing. */
public class BaseDialog extends Dialog {
    /**
     * Set by the back-key listener when it starts hiding; reset on every show.
     */
    boolean closing = false;
    private Label messageLabel;
    /**
     * Object of the last clicked button, or null after a back-key close; the hide callback reads
     * it.
     */
    Object result;

    public BaseDialog(String title, Skin skin) {
        super(title, skin);
        getTitleLabel().setVisible(false);
        messageLabel = new WindowLabel(this, title, skin, "window");
        messageLabel.setAlignment(Align.center);
        addActor(messageLabel);
        // Clipping is off so the message label, which sticks out above the top edge, is still
        // drawn.
        setClip(false);
        setKeepWithinStage(false);
        setMovable(false);
        addListener(new BackKeyListener(this));
        getContentTable().padLeft(50).padTop(50).padRight(50).padBottom(30);
        getButtonTable().defaults().space(20);
    }

    protected void onResult(Object object) { }

    public void setMessage(String message) {
        if (messageLabel != null) {
            messageLabel.setText(message);
            messageLabel.pack();

        }
    }

    @Override
    public Dialog button(Button button, Object object) {
        // Every button gets the shared click listener on top of the dialog's own result handling.
        button.addListener(new ButtonClickListener());
        return super.button(button, object);
    }

    protected void onShown() { }

    @Override
    public float getPrefHeight() {
        return Math.max(super.getPrefHeight(), messageLabel.getPrefHeight());
    }

    @Override
    public float getPrefWidth() {
        return Math.max(super.getPrefWidth(), messageLabel.getPrefWidth());
    }

    @Override
    public void hide() {
        // Slides down to y = -(height + label height), e.g. -480 for a 400-high dialog with an
        // 80-high label, so the label above the top edge also leaves the screen; touch blocking is
        // then removed and the hide callback runs.
        hide(Actions.sequence(Actions.moveTo(getX(), -getHeight() - messageLabel.getHeight(), 0.6f, Easing.easeIn),
            Actions.removeListener(ignoreTouchDown, true),
            Actions.run(new HideCallback(this))));
    }

    @Override
    protected void result(Object object) {
        super.result(object);
        result = object;
    }

    @Override
    public Dialog show(Stage stage) {
        closing = false;
        // Starts just above the stage and eases into the vertical center over 0.6 s, e.g. a
        // 400-high dialog on an 800-high stage ends at y = 200.
        float y = (stage.getHeight() - getHeight()) / 2;
        float x = (stage.getWidth() - getWidth()) / 2;
        setPosition(x, stage.getHeight());
        getColor().a = 1f;
        return show(stage, Actions.sequence(Actions.moveTo(x, y, 0.6f, Easing.easeOut),
            Actions.run(new ShowCallback(this))));
    }

    @Override
    public Dialog show(Stage stage, Action action) {
        // With a 400-high dialog and an 80-high label, the label's bottom sits at 400 - 40 - 5 =
        // 355, so 35 px of it stick out above the top edge.
        messageLabel.setPosition((getWidth() - messageLabel.getWidth()) / 2,
            getHeight() - messageLabel.getHeight() / 2 - 5);
        return super.show(stage, action);
    }
}
