/*
 * Holds everything the screens share and hands it out through the static instance: the viewport,
 * batch, assets, skin, ad stage, sounds, screens and tweens. create builds these in order and
 * shows the splash screen; onAssetsLoaded must run before anything uses skin. Each frame advances
 * the tweens before the current screen renders. Levels come from JSON files, packs are fixed
 * slices of 24 levels, and interstitial requests pass through showAd's timer before reaching the
 * platform services.
 */
package com.milavia.game;

import ads.AdPosition;
import ads.AdStage;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.milavia.data.model.GameData;
import com.milavia.game.screens.SplashScreen;
import com.milavia.game.ui.ActorTweenAccessor;
import com.milavia.game.ui.PopupDialog;
import java.util.UUID;
import pikachu.obj.Level;

/**
 * The game: builds what every screen shares, then shows the splash screen, which loads the assets
 * and opens the main menu.
 */
public class PikachuGame extends Game {
	/**
	 * Pack p covers levels p*24 to p*24+23: getPackStart(1) is 24 and getPackIndex(25) is 1.
	 */
	private static final int LEVELS_PER_PACK = 24;
	private static final int PACK_COUNT = 1;
	private static final int APP_ID = 1;
	private static final int APP_VERSION = 1;
	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=EXAMPLE_APP";
	/**
	 * Set in create, so getInstance returns null until then.
	 */
	private static PikachuGame instance;

	public Viewport viewport;
	public SpriteBatch batch;
	public AdStage stage;
	public AssetManager assets;
	public Skin skin;
	public SoundManager sounds;
	public ScreenManager screens;
	public TweenManager tweens;
	private final PlatformServices platform;
	private Preferences prefs;
	private GameData gameData;
	/**
	 * Millisecond time of the last interstitial. It starts at create, so the first interstitial
	 * waits a full interval.
	 */
	private long lastAdTime;
	/**
	 * False until the first interstitial is asked for; only until then does interstitialAtFirst
	 * apply.
	 */
	private boolean adShown;

	public PikachuGame(PlatformServices platform) {
		this.platform = platform;
	}

	public static PikachuGame getInstance() {
		return instance;
	}

	@Override
	public void create() {
		// Set first, so anything built below can already reach the game through getInstance.
		instance = this;
		prefs = Gdx.app.getPreferences("pikachu");
		gameData = new GameData(prefs);
		viewport = new ExtendViewport(800, 600);
		batch = new SpriteBatch();
		assets = new AssetManager();
		tweens = new TweenManager();
		Tween.registerAccessor(Actor.class, new ActorTweenAccessor());
		// A random client id is made on the first run and kept in the preferences, so the ad stage
		// sees the same id on every later start.
		String clientId = prefs.getString("clientId", "");
		if (clientId.isEmpty()) {
			clientId = UUID.randomUUID().toString();
			prefs.putString("clientId", clientId).flush();
		}
		stage = new AdStage(clientId, viewport, batch, APP_ID, APP_VERSION, false);
		sounds = new SoundManager(assets, gameData);
		screens = new ScreenManager(this);
		lastAdTime = TimeUtils.millis();
		screens.find(SplashScreen.class);
	}

	@Override
	public void render() {
		// Tweens advance before the screen draws, so actors show this frame's values.
		tweens.update(Gdx.graphics.getDeltaTime());
		super.render();
	}

	public GameData getGameData() {
		return gameData;
	}

	/** The level of that index, or the marathon level for -1. */
	public Level getLevel(int index) {
		// Example: index 5 reads data/levels/level5.json and -1 reads marathon.json. A new Level
		// is parsed on every call.
		String name = index == -1 ? "marathon" : "level" + index;
		return new Json().fromJson(Level.class, Gdx.files.internal("data/levels/" + name + ".json"));
	}

	public int getPackCount() {
		return PACK_COUNT;
	}

	public int getPackStart(int pack) {
		return pack * LEVELS_PER_PACK;
	}

	/** The number of levels in the pack. */
	public int getPackSize(int pack) {
		return LEVELS_PER_PACK;
	}

	public int getPackIndex(int level) {
		return level / LEVELS_PER_PACK;
	}

	public void onAssetsLoaded() {
		// The skin must already be loaded by the AssetManager, or get throws.
		skin = assets.get("data/graphics/pack.json", Skin.class);
		stage.attachSkin(skin, new PopupDialog(skin));
	}

	/** Menus and dialogs show the house-ad icon; play hides it. */
	public void onPauseChanged(boolean paused) {
		if (paused) {
			stage.setAdPosition(AdPosition.TopLeft);
		} else {
			stage.hide();
		}
	}

	public void autoSave() {
		prefs.flush();
	}

	/** mm:ss */
	public String formatTime(float seconds) {
		// Negative times count as zero and fractions are dropped, so 125.7 gives 02:05. Past 99
		// minutes the minutes field just widens: 6000 gives 100:00.
		int total = (int) Math.max(0, seconds);
		return String.format("%02d:%02d", total / 60, total % 60);
	}

	public void showLeaderboard(int board) {
		platform.showLeaderboard(board);
	}

	public void showAchievements() {
		platform.showAchievements();
	}

	public void rateApp() {
		Gdx.net.openURI(STORE_URL);
	}

	/**
	 * Asks for an interstitial no sooner than the ad stage's interstitialTime after the last; the
	 * first one only when interstitialAtFirst.
	 */
	public void showAd() {
		long now = TimeUtils.millis();
		// interstitialTime counts seconds, since it is scaled by 1000 against milliseconds.
		// Example: with 60 there, a call 59 seconds after the last one does nothing, and a call at
		// 60 seconds asks the platform.
		if ((!adShown && stage.interstitialAtFirst) || now - lastAdTime >= stage.interstitialTime * 1000) {
			adShown = true;
			lastAdTime = now;
			platform.showInterstitial();
		}
	}

	public void showIntro() {
		showAd();
	}
}
