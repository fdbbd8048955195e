/*
 * Main menu screen: builds the title, the mode buttons, the settings buttons and a pop-up language
 * menu, and keeps the sound, music and language buttons in step with GameData through listeners.
 * onResize places every actor and stores home positions, which animateIn uses when the screen is
 * shown; animateOut starts from wherever the actors currently are. Mode buttons call animateOut
 * with a task that runs after the exit, and the animating flag blocks overlapping exits until
 * ResetAnimatingRunnable clears it. toggleMenu opens or closes the language buttons stacked above
 * the language button.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.milavia.a.a.Easing;
import com.milavia.game.MusicTrack;
import com.milavia.b.c.HowToPlayDialog;
import com.milavia.data.model.GameData;

public class MainMenuScreen extends BaseScreen
{
	/**
	 * One hidden button per supported language, stacked above languageButton when the menu opens.
	 */
	private Array<Button> menuButtons;
	private Image background;
	private Image titleImage;
	/**
	 * Actors along the bottom bar: they slide up from below on show and down off screen on exit.
	 */
	private Array<Actor> menuActors;
	/**
	 * The title image and the two mode buttons, which enter from the top edge.
	 */
	private Array<Actor> titleActors;
	/**
	 * Pairs of x and y: entry i keeps x at i*2 and y at i*2+1, filled in by onResize.
	 */
	private float[] buttonHomePositions;
	private float[] titleHomePositions;
	private Button likeButton;
	Button soundButton;
	Button musicButton;
	Button languageButton;
	/**
	 * Tells toggleMenu whether to call closeMenu or openMenu.
	 */
	private boolean menuOpen = false;
	/**
	 * Set when the exit animation starts and cleared by ResetAnimatingRunnable 1 s later; while it
	 * is set, animateOut does nothing.
	 */
	boolean animating = false;
	private TextButton puzzleButton;
	private TextButton marathonButton;
	private Button helpButton;
	private Button achievementsButton;
    private Button leaderboardButton;
    private Button moreButton;
	HowToPlayDialog helpScreen;

	@SuppressWarnings ("unchecked")
	public MainMenuScreen()
	{
		GameData gameData = app.getGameData();
		menuButtons = new Array<Button>();
		// Each code names both a ButtonStyle in the skin and the language value that gets stored
		// in GameData.
		String[] languages = {"us", "vi", "indo"};
		Skin skin = app.assets.get("data/graphics/pack.json", Skin.class);
		helpScreen = new HowToPlayDialog("How to Play", skin);
		background = new Image(app.assets.get("data/graphics/background.jpg", Texture.class));
		addActor(background);
		String language = gameData.getLanguage();
		boolean found = false;
		for (String lang:languages)
		{
			if (lang.equals(language))
			{
				found = true;
				break;
			}
		}
		// A stored language outside this list falls back to "us", so the language button always
		// gets a style from the list.
		if (!found)
		{
			language = "us";
		}
		languageButton = new Button(skin, language);
		languageButton.addListener(new ToggleMenuListener(this));
		for (String lang:languages)
		{
			Button button = new Button(skin, lang);
			menuButtons.add(button);
			button.setVisible(false);
			// The name carries the language code that PackSelectListener writes to GameData on
			// click.
			button.setName(lang);
			button.addListener(new PackSelectListener(this, gameData));
			// These are added before languageButton, so the language button draws over the menu
			// buttons parked beneath it.
			addActor(button);
		}
		addActor(languageButton);
		titleActors = new Array<Actor>();
		titleImage = new Image(skin, "title");
		addActor(titleImage);
		soundButton = new Button(skin, "sound");
		musicButton = new Button(skin, "music");
		likeButton = new Button(skin, "like");
		helpButton = new Button(skin, "help");
		achievementsButton = new Button(skin, "achi");
        leaderboardButton = new Button(skin, "leader");
        moreButton = new Button(skin, "more");
		puzzleButton = new TextButton("Puzzle", skin, "big");
		marathonButton = new TextButton("Marathon", skin, "big");
		addActor(puzzleButton);
		addActor(marathonButton);
		addActor(musicButton);
		addActor(soundButton);
		addActor(likeButton);
		addActor(helpButton);
		addActor(achievementsButton);
        addActor(leaderboardButton);
        addActor(moreButton);
		// moreButton opens a store page, achievementsButton calls app.showAchievements, and
		// leaderboardButton calls app.showLeaderboard; likeButton, wired further down, calls
		// app.rateApp.
		moreButton.addListener(new StoreLinkListener(this));
		achievementsButton.addListener(new OpenPacksListener(this));
        leaderboardButton.addListener(new AchievementsListener(this));
		menuActors = new Array<Actor>();
        titleActors.addAll(titleImage, puzzleButton, marathonButton);
		menuActors.addAll(soundButton, musicButton, languageButton, helpButton, achievementsButton, leaderboardButton, likeButton, moreButton);
		// The arrays are sized before onResize runs, because onResize writes into them.
		buttonHomePositions = new float[menuActors.size * 2];
		titleHomePositions = new float[titleActors.size * 2];
		onResize();
		puzzleButton.addListener(new PuzzleModeListener(this));
		marathonButton.addListener(new MarathonModeListener(this));
		likeButton.addListener(new MoreGamesListener(this));
		// With programmatic change events off, setChecked here and in MusicCheckListener or
		// SoundCheckListener does not fire the change listeners that write back to GameData and
		// play the click sound.
		soundButton.setProgrammaticChangeEvents(false);
		soundButton.setChecked(gameData.isSoundOn());
		soundButton.addListener(new ToggleChangeListener(this, gameData));
		musicButton.setProgrammaticChangeEvents(false);
		musicButton.setChecked(gameData.isMusicOn());
		musicButton.addListener(new MusicToggleListener2(this, gameData));
		// Changes made to GameData elsewhere update the buttons' checked state.
		gameData.addListener(GameData.KEY_MUSIC_ON, new MusicCheckListener(this));
		gameData.addListener(GameData.KEY_SOUND_ON, new SoundCheckListener(this));
		gameData.addListener(GameData.KEY_LANGUAGE, new ButtonStyleListener(this, skin));
		helpButton.addListener(new HelpClickListener(this));
		// The theme music starts when the menu is constructed, not in show.
		app.sounds.playMusic(MusicTrack.Theme, true);
	}

	void animateOut(final Runnable next)
	{
		if (!animating)
		{
			animating = true;
			for (int i = 0; i < titleActors.size; i++)
			{
				Actor item = titleActors.get(i);
				item.clearActions();
				// Title actors rise to the screen's top edge, 0.03 s apart.
				MoveToAction mt = Actions.moveTo(item.getX(), getHeight(), 0.6f, Easing.easeIn);
				item.addAction(Actions.delay(0.03f * i, mt));
			}
			for (int i = 0; i < menuActors.size; i++)
			{
				Actor item = menuActors.get(i);
				item.clearActions();
				// Moves each bar actor down by its y plus its height plus 120, leaving its top 120
				// below the screen: y 10 and height 80 give a move of -210, to y -200.
				MoveByAction mt = Actions.moveBy(0, -(item.getY() + item.getHeight() + 120f), 0.5f, Easing.easeIn);
				item.addAction(Actions.delay(0.02f * i, mt));
			}
			// The 1 s delay covers the longest move: titles take 0.6 s plus a 0.06 s delay, and
			// the bar takes 0.5 s plus a 0.14 s delay.
			addAction(Actions.delay(1, Actions.run(new ResetAnimatingRunnable(this, next))));
		}
	}

	final void toggleMenu()
	{
		if (menuOpen)
		{
			closeMenu();
		}
		else
		{
			openMenu();
		}
	}

	private void openMenu()
	{
		menuOpen = true;
		for (int i = 0; i < menuButtons.size; i++)
		{
			Button item = menuButtons.get(i);
			item.clearActions();
			// Button i stops (height + 20) * (i + 1) above the language button: with y 10 and
			// height 60 the three buttons reach 90, 170 and 250, starting 0.2 s apart.
			MoveToAction mt = Actions.moveTo(languageButton.getX(), languageButton.getY() + (item.getHeight() + 20f) * (i + 1), 0.5f, Easing.easeOut);
			// Made visible before the move, because a closed menu leaves its buttons hidden.
			item.setVisible(true);
			item.addAction(Actions.delay(i * 0.2f, mt));
		}
	}

	final void closeMenu()
	{
		menuOpen = false;
		for (int i = menuButtons.size - 1; i >= 0; i--)
		{
			Button item = menuButtons.get(i);
			item.clearActions();
			MoveToAction mt = Actions.moveTo(languageButton.getX(), languageButton.getY(), 0.5f, Easing.easeIn);
			// The hide is sequenced after the move, so each button stays visible until it is back
			// over the language button.
			SequenceAction sa = Actions.sequence(mt, Actions.visible(false));
			// The delay grows with index whatever the loop direction, so the lowest button starts
			// back first.
			item.addAction(Actions.delay(i * 0.2f, sa));
		}
	}

	private void animateIn()
	{
		for (int i = 0; i < titleActors.size; i++)
		{
			Actor item = titleActors.get(i);
			item.clearActions();
			// Titles start at the top edge and drop to their stored home positions after a 0.3 s
			// lead.
			item.setPosition(titleHomePositions[i * 2], getHeight());
			MoveToAction mt = Actions.moveTo(titleHomePositions[i * 2], titleHomePositions[i * 2 + 1], 0.8f, Easing.easeOut);
			item.addAction(Actions.delay(0.3f + 0.03f * i, mt));
		}
		for (int i = 0; i < menuActors.size; i++)
		{
			Actor item = menuActors.get(i);
			item.clearActions();
			// Bar actors start just below the bottom of the screen.
			item.setPosition(buttonHomePositions[i * 2], -item.getHeight());
			MoveToAction mt = Actions.moveTo(buttonHomePositions[i * 2], buttonHomePositions[i * 2 + 1], 0.5f, Easing.easeOut);
			item.addAction(Actions.delay(0.1f * i, mt));
		}
	}

	@Override
	protected void onResize()
	{
		wrapActor(background).alignLeftEdge().alignRightEdge().alignTopEdge().alignBottom(0).applyNow();
		wrapActor(titleImage).centerHorizontal().centerVertical(170f).applyNow();
		wrapActor(soundButton).alignLeft(10).alignBottom(10).applyNow();
		wrapActor(musicButton).alignRightOf(soundButton, 10).alignBottomTo(soundButton).applyNow();
		wrapActor(helpButton).alignRightOf(musicButton, 10).alignBottomTo(musicButton).applyNow();
		wrapActor(languageButton).alignRightOf(helpButton, 10).alignBottomTo(helpButton).applyNow();
		// Menu buttons are parked on the language button, so this must follow its placement;
		// openMenu moves them from here.
		for (int i = 0; i < menuButtons.size; i++)
		{
			menuButtons.get(i).setPosition(languageButton.getX(), languageButton.getY());
		}
		wrapActor(moreButton).alignRight(-10).alignBottomTo(soundButton).applyNow();
		wrapActor(likeButton).alignLeftOf(moreButton, -10).alignBottomTo(soundButton).applyNow();
        wrapActor(leaderboardButton).alignLeftOf(likeButton, -10).alignBottomTo(soundButton).applyNow();
		wrapActor(achievementsButton).alignLeftOf(leaderboardButton, -10).alignBottomTo(soundButton).applyNow();
		// Both mode buttons get a fixed 300 by 100 size, with marathon placed below puzzle.
		wrapActor(puzzleButton).setSize(300f, 100f).centerHorizontal().centerVertical(20f).applyNow();
        wrapActor(marathonButton).setSize(300f, 100f).centerHorizontal().alignBelow(puzzleButton, -20f).applyNow();

		// Home positions are captured only after every actor has been placed.
		for (int i = 0; i < titleActors.size; i++)
		{
			titleHomePositions[i * 2] = titleActors.get(i).getX();
			titleHomePositions[i * 2 + 1] = titleActors.get(i).getY();
		}
		for (int i = 0; i < menuActors.size; i++)
		{
			buttonHomePositions[i * 2] = menuActors.get(i).getX();
			buttonHomePositions[i * 2 + 1] = menuActors.get(i).getY();
		}
	}

	@Override
	public void show()
	{
		super.show();
		// Each show replays the entry animation from the stored positions.
		animateIn();
	}
}
