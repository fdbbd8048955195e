/*
 * A dialog that slides down from above the stage to its center when shown, and slides below the
 * stage when hidden, then reports the chosen result through onClosed. A separate TitleLabel
 * replaces the built-in title, is counted in the preferred size and sits centered on the top edge.
 * The closing flag and result are shared with EscapeKeyListener and OnHideRunnable: show resets
 * closing, a button or Escape sets the result, and hide ends by calling onClosed and removing the
 * dialog.
 */
package com.milavia.game.ui;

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
import ads.AdPanel;

public class PopupDialog extends AdPanel {

	public PopupDialog (Skin skin) {
		super(skin);
		getTitleLabel().setVisible(false);
		titleLabel = new TitleLabel(this, getTitleLabel().getText(), skin, "window");
		titleLabel.setAlignment(Align.center);
		addActor(titleLabel);
		setClip(false);
		setKeepWithinStage(false);
		setMovable(false);
		addListener(new EscapeKeyListener(this));
		getContentTable().padTop(30);
		getButtonTable().defaults().space(20);
		primaryButton.getLabel().setFontScale(0.8f);
		secondaryButton.getLabel().setFontScale(0.8f);
		tertiaryButton.getLabel().setFontScale(0.8f);
		primaryButton.pack();
		secondaryButton.pack();
		tertiaryButton.pack();
	}

	/**
	 * Hook run after the show animation ends; empty here for subclasses.
	 */
	protected void onShown() {

	}

	/**
	 * Hook run after the hide animation with the clicked button's object, or null when dismissed
	 * by Escape or Back.
	 */
	protected void onClosed(Object result) {

	}

	@Override
	public Dialog button(Button button, Object object) {
		button.addListener(new ButtonClickListener());
		return super.button(button, object);
	}

	private Label titleLabel;
	Object result;
	boolean closing = false;

	@Override
	public float getPrefHeight() {
		return Math.max(super.getPrefHeight(), titleLabel.getPrefHeight());
	}

	@Override
	public float getPrefWidth() {
		return Math.max(super.getPrefWidth(), titleLabel.getPrefWidth());
	}

	@Override
	public void hide () {
		// The end point is below the bottom edge by the dialog height plus the title height, since
		// the title sticks out above the top.
		hide(Actions.sequence(
			Actions.moveTo(getX(), -getHeight() - titleLabel.getHeight(), 0.6f, Easing.easeOut),
			Actions.removeListener(ignoreTouchDown, true),
			Actions.run(new OnHideRunnable(this))
		));
	}

	@Override
	protected void result(Object object) {
		super.result(object);
		result = object;
	}

	@Override
	public Dialog show(Stage stage) {
		pack();
		closing = false;
		// Computed after pack so the final size gives the centered target; the dialog starts just
		// above the stage top.
		float y = (stage.getHeight() - getHeight()) / 2;
		float x = (stage.getWidth() - getWidth()) / 2;
		setPosition(x, stage.getHeight());
		getColor().a = 1;
		return show(stage, Actions.sequence(Actions.moveTo(x, y, 0.6f, Easing.easeIn),
			Actions.run(new OnShowRunnable(this))));
	}

	@Override
	public Dialog show(Stage stage, Action action) {
		// Set here, after the size is known, so the title is centered and rises above the top edge
		// by half its height less 5.
		titleLabel.setPosition((getWidth() - titleLabel.getWidth()) / 2,
			getHeight() - titleLabel.getHeight() / 2 - 5);
		return super.show(stage, action);

	}
}
