/*
 * A group holding a button with a value label to its right, scaled in and out around its center by
 * show and hide.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;

public class ScoreBadge extends Group {

	public Button button;
	private Label valueLabel;

	public ScoreBadge(Skin skin,String buttonStyle, String labelStyle) {
		super();
		// The placeholder text sets the label width used for the group size; setValue repacks the
		// label but does not resize the group.
		valueLabel = new Label("99", skin, labelStyle);
		button = new Button(skin,buttonStyle);

		addActor(button);
		addActor(valueLabel);
		setSize(button.getWidth()+valueLabel.getWidth(), button.getHeight());
		valueLabel.setY((getHeight()-valueLabel.getHeight())/2);
		valueLabel.setX(button.getWidth());
		setOrigin(Align.center);
	}

	public void show() {
		// Clearing first stops an unfinished hide from fighting the new scale-up; hide does the
		// same for show.
		clearActions();
		addAction(Actions.scaleTo(1,1,0.5f,Interpolation.fade));
	}

	public void setValue(int value) {
		valueLabel.setText(""+value);
		valueLabel.pack();
	}

	public void hide() {
		clearActions();
		addAction(Actions.scaleTo(0,0,0.3f,Interpolation.fade));
	}

}
