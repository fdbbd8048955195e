/*
 * Pause overlay for the board screen: show slides the HUD out, pauses the app, moves the ad,
 * whitens the background, stops tile glow and slides five buttons in one after another, while hide
 * undoes each of these and dims the background again. The play, replay and home buttons call back
 * into the board screen through their listeners. The music and sound buttons are kept in step with
 * the stored game settings in both directions.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.graphics.Color;
import com.milavia.game.ui.TokenActor;
import com.milavia.data.model.GameData;
import ads.AdPosition;
import com.milavia.a.a.Easing;

class PauseDialog2 extends Dialog {
	final BoardScreen owner;

	/**
	 * Buttons in the order they slide in during show, filled once in the constructor: sound first,
	 * play last.
	 */
	private Array<Actor> animatedActors = new Array<Actor>();

	private Button playButton;

	private Button replayButton;

	private Button homeButton;

	/**
	 * Holds an x and a y per animated actor, at indices i*2 and i*2+1.
	 */
	private float[] savedPositions;

	Button musicButton;

	Button soundButton;

	public PauseDialog2(BoardScreen owner, Skin skin) {
		super("", skin, "pause");
		this.owner = owner;
		Table content = this.getContentTable();
		Group menuGroup = new Group();
		// The menu group takes the board screen's full size, so the fixed button positions below
		// are in that space.
		content.add(menuGroup).size(owner.getWidth(), owner.getHeight());

		playButton = new Button(skin, "play");
		menuGroup.addActor(playButton);

		replayButton = new Button(skin, "replay");
		replayButton.addListener(new RestartClickListener(this, owner));
		menuGroup.addActor(replayButton);

		homeButton = new Button(skin, "home");
		homeButton.addListener(new HomeClickListener(this, owner));
		menuGroup.addActor(homeButton);

		musicButton = new Button(owner.app.skin, "music");
		menuGroup.addActor(musicButton);

		soundButton = new Button(owner.app.skin, "sound");
		menuGroup.addActor(soundButton);

		playButton.addListener(new ResumeClickListener(this, owner));
		playButton.setPosition(70, 500);
		replayButton.setPosition(50, 400);
		homeButton.setPosition(40, 300);
		musicButton.setPosition(25, 200);
		soundButton.setPosition(10, 100);
		this.setSize(getPrefWidth(), getPrefHeight());
		animatedActors.addAll(soundButton, musicButton, homeButton,
				replayButton, playButton);
		// remember the final layout so the buttons can slide back into it
		savedPositions = new float[animatedActors.size * 2];
		for (int i = 0; i < animatedActors.size; i++) {
			savedPositions[i * 2 + 0] = animatedActors.get(i).getX();
			savedPositions[i * 2 + 1] = animatedActors.get(i).getY();
		}

		GameData settings = owner.app.getGameData();
		// Change events are turned off before the initial state is applied, so loading it neither
		// writes the setting back nor plays a sound; the settings listeners below rely on the same
		// rule.
		soundButton.setProgrammaticChangeEvents(false);
		soundButton.setChecked(settings.isSoundOn());
		soundButton.addListener(new MusicToggleListener3(this, owner, settings));
		musicButton.setProgrammaticChangeEvents(false);
		musicButton.setChecked(settings.isMusicOn());
		musicButton.addListener(new SoundToggleListener2(this, owner, settings));
		// These update the buttons whenever the stored settings change, from any source.
		settings.addListener(GameData.KEY_MUSIC_ON, new MusicSettingListener(this, owner));
		settings.addListener(GameData.KEY_SOUND_ON, new SoundSettingListener(this, owner));
	}

	@Override
	public void hide() {
		// Mirrors show step by step; earlier background actions are cleared first so the
		// 0.3-second fade to dimColor is not overridden.
		for (TokenActor t : owner.tiles) {
			t.resumeGlow();
		}
		this.owner.app.onPauseChanged(false);
		this.owner.titleLabel.slideIn(owner);
		this.owner.scoreLabel.slideIn(owner);
		this.owner.timerBar.slideIn(owner);
		this.owner.hintButton.show();
		this.owner.swapButton.show();
		this.owner.background.clearActions();
		owner.background.addAction(Actions.color(owner.dimColor, 0.3f));
		super.hide();
	}

	@Override
	public Dialog show(Stage stage) {
		// Autosave runs through ShowDialogRunnable 0.4 seconds after the dialog is asked to show.
		stage.addAction(Actions.delay(0.4f, Actions.run(new ShowDialogRunnable(this))));
		this.owner.titleLabel.slideOut(owner);
		this.owner.scoreLabel.slideOut(owner);
		this.owner.timerBar.slideOut(owner);
		this.owner.hintButton.hide();
		this.owner.swapButton.hide();
		this.owner.app.onPauseChanged(true);
		this.owner.app.stage.setAdPosition(AdPosition.TopRight);
		this.owner.background.clearActions();
		owner.background.addAction(Actions.color(Color.WHITE, 0.3f));

		for (int i = 0; i < animatedActors.size; i++) {
			Actor actor = animatedActors.get(i);
			actor.clearActions();
			// Each button restarts just off the bottom-left corner and slides to its saved spot
			// with a 0.1-second stagger: the fifth, playButton, waits 0.4 seconds, so the slide-in
			// ends at 0.9 seconds; clearing actions first keeps repeated shows from stacking
			// moves.
			actor.setPosition(-actor.getWidth(), -actor.getHeight());
			actor.addAction(Actions.delay(i * 0.1f, Actions.moveTo(savedPositions[i * 2 + 0],
					savedPositions[i * 2 + 1], 0.5f, Easing.SLIDE)));
		}

		for (TokenActor t : owner.tiles) {
			t.pauseGlow();
		}
		return super.show(stage);
	}
}
