/*
 * Title label for PopupDialog whose preferred height is the minimum height of its style background
 * when one is set, otherwise the text height.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

class TitleLabel extends Label{

	final PopupDialog owner;

	TitleLabel (PopupDialog dialog, CharSequence text, Skin skin, String style) {
		super(text, skin, style);
		owner = dialog;
	}

	@Override
	public float getPrefHeight() {
		return getStyle().background != null ? getStyle().background.getMinHeight() : super.getPrefHeight();
	}
}
