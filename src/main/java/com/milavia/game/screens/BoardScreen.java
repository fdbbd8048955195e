/*
 * Runs a timed marathon pair-matching board on a libGDX stage. The instance initializer loads the
 * atlas art, particle pools and HUD once. loadLevel resets the HUD and shows the quest dialog, and
 * loadBoard turns a TileBoard into token and jelly actors and resets the per-level timers. Each
 * act frame advances the clock, cycles the eat type, escalates difficulty every minute and fires
 * countdowns that spawn pairs, spin or rotate cells and arm bombs. Taps go through onTileClicked,
 * which scores a found path, removes the pair and then calls checkStuckBoard to reshuffle, wait
 * for spawns or end the game. The running flag gates both ticking and input.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasSprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;
import java.util.Set;

import pikachu.obj.CellData;
import pikachu.obj.EatType;
import pikachu.obj.Level;
import pikachu.obj.TileBoard;

import com.milavia.game.SoundEffect;
import com.milavia.game.ui.ClockHud;
import com.milavia.game.ui.NoBlendImage;
import com.milavia.game.ui.ParticleEffectActor;
import com.milavia.game.ui.PooledImageActor;
import com.milavia.game.ui.PooledLabel;
import com.milavia.game.ui.PooledLabelPool;
import com.milavia.game.ui.PulsingImage2;
import com.milavia.game.ui.ScoreBadge;
import com.milavia.game.ui.TimerHud;
import com.milavia.game.ui.TokenActor;
import com.milavia.game.ui.TokenLayout;
import com.milavia.game.ui.TokenPool;
import com.milavia.data.model.GameData;

/**
 * Serves as the TokenLayout handed to TokenPool, so tokens get their board position from
 * positionOf and report attach and land events back to this screen.
 */
public class BoardScreen extends BaseScreen implements TokenLayout {
	/**
	 * Working settings built from level by new Level or set; the phase steps in act change these,
	 * and restartLevel rebuilds them from level.
	 */
	private Level levelConfig;
	/**
	 * Chosen in act from eatCycle every 30 seconds of play and passed to removePair on each match.
	 */
	EatType currentEatType;
	Level level;
	private int score;
	/**
	 * Remaining reshuffles and hints; each successful use decrements one and updates its badge.
	 */
	int swapCount, hintCount;
	/**
	 * Built in loadBoard from the level's swap cells; every group is shifted along after each
	 * match.
	 */
	private Array<Array<CellData>> swapGroups;
	private boolean autoGenerate;
	/**
	 * Countdown in seconds to the next spawned pair; the interval is recomputed each time the
	 * timer runs out.
	 */
	private float generateInterval, generateTimer;
	private boolean autoRotate;
	private float rotateInterval, rotateTimer;
	private boolean autoSpin;
	private float spinInterval, spinTimer;
	private boolean autoBomb;
	private float bombInterval, bombTimer;
	/**
	 * Seconds of running play, added in act only while running; drives the eat-type cycle and the
	 * clock display.
	 */
	float elapsedTime;
	private TokenActor selected;
	/**
	 * comboTimer restarts at bonusThreshold after each match; act zeroes comboCount once it runs
	 * out.
	 */
	private float comboTimer, bonusThreshold;
	private int comboCount;
	/**
	 * Set during a frame when a spawned tile lands on a highlighted cell, so checkStuckBoard runs
	 * at the end of that frame.
	 */
	private boolean pendingCheck;
	/**
	 * Set by checkStuckBoard when no pair exists and spawning may still add one; act keeps
	 * rechecking each frame while it is set.
	 */
	private boolean awaitingRefill;
	/**
	 * phaseTimer counts up to phaseDuration, and each overflow advances phaseIndex to a harder
	 * phase.
	 */
	private float phaseTimer, phaseDuration;
	TileBoard board;
	Color dimColor = new Color(.3f, .3f, .3f, 1);
	private PooledLabelPool floatingTextFactory = null;
	/**
	 * Sparkle images drawn on every cell of a matched path and removed after their fade.
	 */
	private Pool<PooledImageActor> sparkPool = new ItemPool(this);
	private Array<TokenActor> extraTiles = new Array<TokenActor>();
	private Vector2 tmpVector = new Vector2();
	/**
	 * 19 entries. act computes ceil(elapsedTime / 30) % 19, so Classic is used only at time zero
	 * and while time is in (540, 570]. For example, at 45 seconds ceil(1.5) is 2, which gives
	 * Left.
	 */
	private EatType[] eatCycle = { EatType.Classic, EatType.Down, EatType.Left, EatType.Top, EatType.Right, EatType.D1Down, EatType.D1Up, EatType.D2Down, EatType.D2Up,
			EatType.HorizontalLeft1Up, EatType.HorizontalLeft2Up, EatType.HorizontalLeftDown, EatType.HorizontalLeftRight, EatType.HorizontalLeftTop,
			EatType.HorizontalRightLeft, EatType.Vertical1Down2Down, EatType.Vertical1DownDown, EatType.Vertical1UpUp, EatType.Vertical2UpUp };
	private int phaseIndex = 0;
	/**
	 * When true, onLand skips the bomb particle and sound; loadBoard resets it to false.
	 */
	boolean suppressBombFx = false;
	/**
	 * Token actors currently on the board; loadBoard hands them all back to tileFactory before
	 * building the next board.
	 */
	Array<TokenActor> tiles = new Array<TokenActor>();
	Random random = new Random();
	/**
	 * Pixels a floating score label rises during its 0.5 second move before it is removed.
	 */
	private float popupRise = 20.0f;
	Array<Drawable> iconDrawables;
	Array<Drawable> tileDrawables;
	TextureAtlas atlas;
	Drawable ballDrawable;
	private Drawable iceDrawable;
	private TextureRegion bombRegion;
	private TextureRegion jellyRegion1;
	private TextureRegion jellyRegion2;
	private Drawable defaultDrawable;
	/**
	 * Width of one grid cell: the ball sprite width plus 2 pixels of spacing. All cell-to-pixel
	 * math multiplies by it.
	 */
	float cellSize;
	NoBlendImage background;
	TimerHud titleLabel;
	TimerHud scoreLabel;
	ClockHud timerBar;
	private Group effectLayer;
	private Group slotLayer;
	private Group hudLayer;
	private Button pauseButton;
	ScoreBadge hintButton;
	ScoreBadge swapButton;
	private PauseDialog2 pauseMenu;
	Group boardLayer;
	private Group tileLayer;
	private WinLayer starPanel;
	private QuestDialog2 levelIntro;
	boolean running;
	ParticleEffectPool explodePool, jellyPool, bombPool, smokePool;
	private TokenPool tileFactory;

	{
		// Builds art, HUD, dialogs and pools once per screen; each later level reuses them and
		// only rebuilds the board actors.
		floatingTextFactory = new PooledLabelPool(app.skin);
		// Load the main texture
		iconDrawables = new Array<Drawable>();
		tileDrawables = new Array<Drawable>();
		atlas = app.assets.get("data/graphics/animal.atlas", TextureAtlas.class);
		// findRegions returns every region with this name in index order, so a board picture value
		// or icon number indexes straight into these arrays.
		for (AtlasRegion region : atlas.findRegions("ic")) {
			iconDrawables.add(new SpriteDrawable(new AtlasSprite(region)));
		}
		for (AtlasRegion region : atlas.findRegions("image")) {
			tileDrawables.add(new SpriteDrawable(new AtlasSprite(region)));
		}
		ballDrawable = new SpriteDrawable(new AtlasSprite(atlas.findRegion("ball")));
		iceDrawable = new SpriteDrawable(new AtlasSprite(atlas.findRegion("ice")));
		bombRegion = atlas.findRegion("bomb");
		jellyRegion1 = atlas.findRegion("jelly1");
		jellyRegion2 = atlas.findRegion("jelly2");
		// Placeholder token face until loadLevel picks a random one of the first five icons.
		defaultDrawable = iconDrawables.get(0);
		cellSize = ballDrawable.getMinWidth() + 2;
		background = new NoBlendImage(app.assets.get("data/graphics/background.jpg", Texture.class));
		background.setSize(getWidth(), getHeight());
		// Stretches the background over the whole stage whatever the screen size.
		background.setFillParent(true);
		addActor(background);
		titleLabel = new TimerHud(app.skin, "Marathon");
		// Although declared as TimerHud, this label shows the score text through setTime.
		scoreLabel = new WideTextButton(this, app.skin, "Score:");
		timerBar = new ClockHud(app.skin);
		// Create layers from lowest layer to highest layer
		effectLayer = new Group();
		slotLayer = new Group();
		hudLayer = new Group();
		hudLayer.addActor(titleLabel);
		hudLayer.addActor(scoreLabel);
		hudLayer.addActor(timerBar);
		// add hint button
		pauseButton = new Button(app.skin, "pause");
		pauseButton.addListener(new SecondaryActionListener(this));
		hintButton = new ScoreBadge(app.skin, "hint", "red");
		hintButton.button.addListener(new ShuffleListener(this));
		hintButton.addListener(new ShuffleAgainListener(this));
		hudLayer.addActor(hintButton);
		// add refresh button
		swapButton = new ScoreBadge(app.skin, "swap", "red");
		swapButton.addListener(new RefreshActionListener(this));
		hudLayer.addActor(swapButton);
		hudLayer.addActor(pauseButton);
		// Create pause menu
		pauseMenu = new PauseDialog2(this, app.skin);
		// Setup the main board layer
		boardLayer = new Group();
		tileLayer = new Group();
		addActor(boardLayer);
		// hudLayer is added after boardLayer, so the HUD draws above the board.
		addActor(hudLayer);
		starPanel = new WinLayer(this, app.skin, app.assets.get("data/graphics/stars.p", ParticleEffect.class));
		levelIntro = new QuestDialog2(this, app.skin);
		running = false;
		ParticleEffect explodeEffect = app.assets.get("data/graphics/explode.p", ParticleEffect.class);
		// Pool arguments are the initial capacity and the most effects kept for reuse.
		explodePool = new ParticleEffectPool(explodeEffect, 2, 60);
		ParticleEffect jellyEffect = app.assets.get("data/graphics/jelly.p", ParticleEffect.class);
		jellyPool = new ParticleEffectPool(jellyEffect, 4, 20);
		ParticleEffect bombEffect = app.assets.get("data/graphics/bomb.p", ParticleEffect.class);
		bombPool = new ParticleEffectPool(bombEffect, 1, 10);
		ParticleEffect smokeEffect = app.assets.get("data/graphics/khoi.p", ParticleEffect.class);
		smokePool = new ParticleEffectPool(smokeEffect, 1, 60);
		tileFactory = new TokenPool(defaultDrawable, tileDrawables.get(0), iceDrawable, bombRegion, this);
		// Places the HUD immediately, so positions are valid before the first resize event.
		onResize();
	}

	/**
	 * Clearing running freezes act and makes taps ignored before the result panel appears.
	 */
	void endGame(MoveOutcome outcome) {
		running = false;
		awardStars(score);
	}

	/**
	 * Example: with star3 at 500 and star2 at 300, a score of 350 earns 2 stars; any score under
	 * 300 still earns 1.
	 */
	private void awardStars(int finalScore) {
		GameData gameData = app.getGameData();
		int star3Score = levelConfig.getStar3Score();
		int star2Score = levelConfig.getStar2Score();
		int starCount = 1;
		if (finalScore >= star3Score) {
			starCount = 3;
		} else if (finalScore >= star2Score) {
			starCount = 2;
		}
		// The best is read before it is overwritten, so the result shows the best before this game.
		int best = gameData.getBestMarathon();
		if (best < finalScore)
			gameData.setBestMarathon(finalScore);
		// score equals finalScore when reached through endGame.
		starPanel.showResult(this, score, best, starCount);
	}

	/**
	 * Slides the HUD out and then leaves through the base class, because this screen's own goBack
	 * only pauses.
	 */
	final void detachHud() {
		titleLabel.slideOut(this);
		scoreLabel.slideOut(this);
		timerBar.slideOut(this);
		super.goBack();
	}

	/**
	 * Clears pending actions first so the shrink from pauseGame cannot run against this 0.3 second
	 * grow; play resumes as soon as it starts.
	 */
	final void revealBoard() {
		pauseMenu.hide();
		boardLayer.clearActions();
		boardLayer.setVisible(true);
		boardLayer.addAction(Actions.parallel(Actions.scaleTo(1f, 1f, .3f), Actions.alpha(1f, .3f)));
		running = true;
	}

	/**
	 * Snaps the board back with no animation, then reloads the level, which also discards any
	 * phase changes made to levelConfig.
	 */
	final void restartLevel() {
		pauseMenu.hide();
		boardLayer.setVisible(true);
		boardLayer.clearActions();
		boardLayer.setScale(1f);
		boardLayer.getColor().a = 1f;
		loadLevel(level);
	}

	/**
	 * A hint is spent only when the board actually shows one. It costs 10 points, and addScore
	 * keeps the total from going below zero.
	 */
	final void useHint() {
		if (running && hintCount > 0) {
			if (canHint()) {
				hintCount--;
				hintButton.setValue(hintCount);
				PooledLabel popup = floatingTextFactory.obtain("-10", "red");
				// Centres the label horizontally on the badge and places it at the badge's top
				// edge.
				popup.setPosition(hintButton.getX() + hintButton.getWidth() / 2 - popup.getPrefWidth() / 2, hintButton.getY() + hintButton.getHeight());
				hudLayer.addActor(popup);
				popup.addAction(Actions.sequence(Actions.moveBy(0, popupRise, .5f), Actions.removeActor()));
				addScore(-10);
			}
		}
	}

	/**
	 * Clears running before showing the dialog, so act and taps stop at once, then shrinks and
	 * fades the board over 0.3 seconds.
	 */
	final void pauseGame() {
		if (running) {
			running = false;
			pauseMenu.show(this);
			boardLayer.clearActions();
			boardLayer.addAction(Actions.parallel(Actions.scaleTo(0f, 0f, .3f), Actions.alpha(0f, .3f)));
		}
	}

	/**
	 * A swap is spent only if the board could be reshuffled.
	 */
	final void useSwap() {
		if (running && swapCount > 0) {
			if (reshuffle()) {
				swapCount--;
				swapButton.setValue(swapCount);
				showSwapPenalty();
			}
		}
	}

	/**
	 * Also used by checkStuckBoard for automatic reshuffles, so the -10 applies even when no swap
	 * count is spent.
	 */
	private void showSwapPenalty() {
		app.sounds.play(SoundEffect.Swap);
		PooledLabel popup = floatingTextFactory.obtain("-10", "red");
		popup.setPosition(swapButton.getX() + swapButton.getWidth() / 2 - popup.getPrefWidth() / 2, swapButton.getY() + swapButton.getHeight());
		hudLayer.addActor(popup);
		popup.addAction(Actions.sequence(Actions.moveBy(0, popupRise, .5f), Actions.removeActor()));
		addScore(-10);
	}

	/**
	 * Reshuffles or ends the game when no pair is left. awaitingRefill is cleared first, so it
	 * remains set only if this call sets it again. Example: with no swaps, auto-swap on, a failed
	 * reshuffle and auto-generate on, the game waits for spawns and rechecks every frame.
	 */
	private void checkStuckBoard() {
		awaitingRefill = false;
		if (board.hasPair())
			return;
		// With no swaps left, the board reshuffles only if the level allows auto-swap, which costs
		// points but no swap count. With swaps left, a successful reshuffle uses one.
		if (swapCount == 0) {
			if (levelConfig.isAutoSwap()) {
				if (board.reshuffle())
					showSwapPenalty();
				else if (!levelConfig.isAutoGenerate())
					endGame(MoveOutcome.NoMove);
				else
					awaitingRefill = true;
			} else {
				if (!levelConfig.isAutoGenerate())
					endGame(MoveOutcome.NoMove);
				else
					awaitingRefill = true;
			}
		} else {
			if (!board.reshuffle()) {
				if (!levelConfig.isAutoGenerate())
					endGame(MoveOutcome.NoMove);
				else
					awaitingRefill = true;
			} else {
				swapCount--;
				swapButton.setValue(swapCount);
				showSwapPenalty();
			}
		}
	}

	@Override
	public Vector2 positionOf(CellData cell) {
		// Cell x is the row and y the column, and row 0 is drawn at the top. With 8 rows, cell (0,
		// 3) maps to (3 * cellSize, 7 * cellSize).
		return new Vector2(cell.y * cellSize, (board.getRows() - 1 - cell.x) * cellSize);
	}

	/**
	 * Resets the HUD and opens the quest dialog; it does not build the board, which loadBoard
	 * does.
	 */
	public BoardScreen loadLevel(Level levelData) {
		level = levelData;
		if (levelConfig == null)
			levelConfig = new Level(levelData);
		else
			levelConfig.set(levelData);
		pauseMenu.remove();
		// Expects at least five "ic" regions in the atlas.
		defaultDrawable = iconDrawables.get(random.nextInt(5));
		boardLayer.setVisible(true);
		boardLayer.setScale(1f);
		boardLayer.getColor().a = 1f;
		// Puts the HUD at the top edge so slideIn can animate it into view.
		titleLabel.setY(getHeight());
		timerBar.setY(getHeight());
		scoreLabel.setY(getHeight());
		// Toggle HUD buttons
		hintButton.setScale(0f);
		swapButton.setScale(0f);
		titleLabel.slideIn(this);
		scoreLabel.slideIn(this);
		timerBar.slideIn(this);
		hintButton.show();
		swapButton.show();
		// QUEST-------------------------------
		levelIntro.showQuest(this, levelData);
		return this;
	}

	@Override
	protected void onResize() {
		super.onResize();
		wrapActor(pauseButton).alignLeft(10).alignBottom(10).applyNow();
		wrapActor(hintButton).alignRight(-10).alignBottom(10).applyNow();
		wrapActor(swapButton).alignLeftOf(hintButton, -10).alignBottom(10).applyNow();
		wrapActor(timerBar).alignTopEdge().centerHorizontal().applyNow();
		wrapActor(scoreLabel).alignRight(-20).alignTopEdge().applyNow();
		wrapActor(titleLabel).alignLeft(20).alignTopEdge().applyNow();
		timerBar.setX((scoreLabel.getX() - titleLabel.getRight()) / 2 + titleLabel.getRight() - timerBar.getWidth() / 2);
	}

	/**
	 * Clamped at zero, so a score of 5 minus 10 becomes 0.
	 */
	public void addScore(int points) {
		score += points;
		if (score < 0)
			score = 0;
		scoreLabel.setTime("" + score);
	}

	@Override
	public void onAttach(TokenActor token) {
		ParticleEffectActor effect = new ParticleEffectActor(jellyPool.obtain());
		effect.setPosition(token.getX() + token.getOriginX(), token.getY() + token.getOriginY());
		boardLayer.addActor(effect);
		app.sounds.play(SoundEffect.Break);
	}

	/**
	 * Returns the old tokens to the pool and clears the board's listeners first, so old actors get
	 * no events from the new board.
	 */
	public void loadBoard(TileBoard board) {
		tileFactory.freeAll(tiles);
		tiles.clear();
		suppressBombFx = false;
		this.board = board;
		this.board.clearListeners();
		boardLayer.clear();
		effectLayer.clear();
		tileLayer.clear();
		slotLayer.clear();
		slotLayer.setTouchable(Touchable.disabled);
		boardLayer.addActor(effectLayer);
		boardLayer.addActor(slotLayer);
		boardLayer.addActor(tileLayer);
		swapGroups = new Array<Array<CellData>>();
		// The play area is a fixed 12 by 8 cells, centred on the screen and raised by 10 pixels.
		boardLayer.setSize(12 * cellSize, 8 * cellSize);
		boardLayer.setPosition((getWidth() - boardLayer.getWidth()) / 2, 10 + (getHeight() - boardLayer.getHeight()) / 2);
		tileLayer.setSize(boardLayer.getWidth(), boardLayer.getHeight());
		slotLayer.setSize(boardLayer.getWidth(), boardLayer.getHeight());
		effectLayer.setSize(boardLayer.getWidth(), boardLayer.getHeight());
		// Only active or highlighted cells get a token, and highlighted tokens get no press
		// listener.
		for (int row = 0; row < this.board.getRows(); row++)
			for (int col = 0; col < this.board.getCols(); col++) {
				if (this.board.isActiveAt(row, col) || this.board.isHighlightedAt(row, col)) {
					int color = this.board.getColorAt(row, col);
					int phase = this.board.getPhaseAt(row, col);
					TokenActor token = tileFactory.obtainToken(defaultDrawable, tileDrawables.get(this.board.getPictureAt(row, col)), iceDrawable,
							bombRegion, color, phase, this.board.isHighlightedAt(row, col));
					tiles.add(token);
					// Cells already selected on the board resume spinning, and the direction comes
					// from whether the flag bits equal 1 << 30.
					if (this.board.isSelectedAt(row, col))
						token.spin(this.board.getRotationAt(row, col), this.board.getFlagBitsAt(row, col) == 1 << 30);
					else
						token.setRotation(this.board.getRotationAt(row, col));
					token.currentTarget = new CellData(row, col);
					this.board.addListener(token);
					token.setPosition(col * cellSize, (this.board.getRows() - 1 - row) * cellSize);
					if (!this.board.isHighlightedAt(row, col))
						token.addListener(new ActorPressListener(this, token));
					tileLayer.addActor(token);
					// Cells with a color or with phase 1 << 25 get a second token, given color 3
					// when the cell has a color and 0 otherwise. For the phase case, a forever
					// loop waits 2 seconds, shows it, then waits 1 second and resets it.
					if (color > 0 || phase == 1 << 25) {
						TokenActor token2 = tileFactory.obtainToken(defaultDrawable, tileDrawables.get(this.board.getPictureAt(row, col)), iceDrawable,
								bombRegion, color > 0 ? 3 : 0, this.board.getPhaseAt(row, col), this.board.isHighlightedAt(row, col));
						token2.currentTarget = new CellData(row, col);
						tmpVector.set(0, 0);
						token.localToStageCoordinates(tmpVector);
						token2.setPosition(tmpVector.x, tmpVector.y);
						extraTiles.add(token2);
						if (phase == 1 << 25)
							token2.addAction(Actions.forever(Actions.sequence(Actions.delay(2f, Actions.run(new ShowActorRunnable(this, token2))),
									Actions.delay(1f, Actions.run(new ResetRunnable2(this, token2))))));
					}
				}
				// Each non-free cell gets a pulsing jelly that is registered with the board as an
				// obstacle, drawn on slotLayer beneath the tokens.
				if (!this.board.isFreeAt(row, col)) {
					PulsingImage2 jelly = new PulsingImage2(jellyRegion2, jellyRegion1);
					jelly.target = new CellData(row, col);
					jelly.setPosition(col * cellSize, (this.board.getRows() - 1 - row) * cellSize);
					jelly.useActiveDrawable(this.board.isKindOneAt(row, col));
					this.board.addObstacle(jelly);
					slotLayer.addActor(jelly);
				}
			}
		// Flat indices become row and column by the board's column count. With 12 columns, index
		// 27 gives row 2, column 3. A null array means no groups, and empty groups are skipped.
		int[][] swapCells = levelConfig.getSwapCells();
		if (swapCells != null)
			for (int[] group : swapCells) {
				if (group.length > 0) {
					Array<CellData> array = new Array<CellData>();
					for (int index : group) {
						array.add(new CellData(index / this.board.getCols(), index % this.board.getCols()));
					}
					swapGroups.add(array);
				}
			}
		// Every countdown starts at its maximum interval, so the first spawn, spin and bomb come
		// late.
		bonusThreshold = levelConfig.getBonusThreshold();
		comboTimer = bonusThreshold;
		comboCount = 0;
		autoGenerate = levelConfig.isAutoGenerate();
		generateInterval = levelConfig.getMaxGenerated();
		generateTimer = generateInterval;
		autoRotate = levelConfig.isAutoRotate();
		rotateInterval = levelConfig.getMaxRotated();
		rotateTimer = rotateInterval;
		autoSpin = levelConfig.isAutoSpin();
		spinInterval = levelConfig.getMaxSpin();
		spinTimer = spinInterval;
		autoBomb = levelConfig.isAutoBomb();
		bombInterval = levelConfig.getMaxBomb();
		bombTimer = bombInterval;
		score = 0;
		phaseIndex = 0;
		// Phases last 60 seconds and begin at phase 0.
		phaseDuration = 60f;
		phaseTimer = 0f;
		scoreLabel.setTime("0");
		// If the first reshuffle fails, the same level is loaded again.
		if (!this.board.reshuffle()) {
			loadLevel(level);
		}
		selected = null;
		running = true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (running) {
			elapsedTime += delta;
			int index = MathUtils.ceil(elapsedTime / 30f) % eatCycle.length;
			currentEatType = eatCycle[index];
			phaseTimer += delta;
			// Each minute moves to the next phase, and phases 1 to 5 change spawn, ice, bomb, spin
			// and brick settings. From phase 6 onward phaseTimer is pinned at phaseDuration, so
			// every later interval stays at its minimum.
			if (phaseTimer > phaseDuration) {
				phaseTimer = 0;
				phaseIndex++;
				if (phaseIndex == 1) {
					levelConfig.setRandomIce(true);
					levelConfig.setRandomBaseValue(10);
					levelConfig.setRandomIceValue(2);
					levelConfig.setRandomSocolaValue(0);
					levelConfig.setMinGenerated(1);
					levelConfig.setMaxGenerated(3);
				} else if (phaseIndex == 2) {
					autoBomb = true;
					levelConfig.setMinGenerated(1);
					levelConfig.setMinBombValue(45);
					levelConfig.setMaxBombValue(60);
				} else if (phaseIndex == 3) {
					autoBomb = false;
					autoSpin = true;
					levelConfig.setRandomIceValue(4);
					levelConfig.setMinSpin(5f);
					levelConfig.setMaxSpin(10f);
					levelConfig.setMinSpinSpeed(10);
					levelConfig.setMaxSpinSpeed(20);
					levelConfig.setMaxGenerated(2);
				} else if (phaseIndex == 4) {
					autoBomb = true;
					levelConfig.setRandomIceValue(2);
				} else if (phaseIndex == 5) {
					levelConfig.setMaxGenerated(1);
					autoSpin = false;
					levelConfig.setRandomBrick(true);
					levelConfig.setRandomBrickValue(2);
				} else {
					levelConfig.setMaxGenerated(1);
					phaseTimer = phaseDuration;
				}
			}
			// The combo window decays only while positive; when it hits zero the combo count
			// resets.
			if (comboTimer > 0) {
				comboTimer -= delta;
				if (comboTimer <= 0f) {
					comboTimer = 0;
					comboCount = 0;
				}
			}
			// Cleared every frame, so only spawns in this frame can request the stuck check below.
			pendingCheck = false;
			if (autoGenerate) {
				generateTimer -= delta;
				// The interval shrinks linearly from max to min across each phase. Example: min 1,
				// max 3 and phaseTimer 15 of 60 give 1 + 45 * 2 / 60 = 2.5 seconds, and it jumps
				// back toward max when a new phase starts.
				if (generateTimer <= 0f) {
					if (phaseTimer > phaseDuration)
						generateInterval = levelConfig.getMinGenerated();
					else
						generateInterval = levelConfig.getMinGenerated()
								+ (phaseDuration - phaseTimer) * (levelConfig.getMaxGenerated() - levelConfig.getMinGenerated()) / phaseDuration;
					generateTimer = generateInterval;
					// Two distinct cells are drawn at random, because the first pick is removed
					// before the second.
					Array<CellData> array = board.getMarkedCells();
					if (array.size >= 2) {
						app.sounds.play(SoundEffect.ItemClick);
						int pick = random.nextInt(array.size);
						CellData first = array.get(pick);
						array.removeIndex(pick);
						pick = random.nextInt(array.size);
						CellData second = array.get(pick);
						array.removeIndex(pick);
						// The first token takes its rotation from the returned info, the second
						// from the board.
						int[] info = board.spawnCells(first, second, levelConfig.isRandomDegree(), levelConfig.getRandomBaseValue(), levelConfig.isRandomIce(),
								levelConfig.getRandomIceValue(), levelConfig.getRandomSocolaValue(), levelConfig.isRandomBomb(), levelConfig.getRandomBombValue(),
								levelConfig.getMinBombValue(), levelConfig.getMaxBombValue(), levelConfig.isRandomBrick(), levelConfig.getRandomBrickValue());
						// create new tiles
						TokenActor token = tileFactory.obtainToken(defaultDrawable, tileDrawables.get(board.getPictureAt(first.x, first.y)), iceDrawable,
								bombRegion, board.getColorAt(first.x, first.y), board.getPhaseAt(first.x, first.y), board.isHighlightedAt(first.x, first.y));
						tiles.add(token);
						token.currentTarget = new CellData(first.x, first.y);
						board.addListener(token);
						token.setPosition(first.y * cellSize, (board.getRows() - 1 - first.x) * cellSize);
						token.setScale(0);
						token.setRotation(TileBoard.getRotation(info[1]));
						token.addAction(Actions.scaleTo(1f, 1f, .2f));
						tileLayer.addActor(token);
						// Tokens spawned on highlighted cells get no listener and instead request
						// the stuck check.
						if (!board.isHighlightedAt(first.x, first.y))
							token.addListener(new ActorClickListener(this, token));
						else
							pendingCheck = true;
						token = tileFactory.obtainToken(defaultDrawable, tileDrawables.get(board.getPictureAt(second.x, second.y)), iceDrawable, bombRegion,
								board.getColorAt(second.x, second.y), board.getPhaseAt(second.x, second.y), board.isHighlightedAt(second.x, second.y));
						tiles.add(token);
						token.currentTarget = new CellData(second.x, second.y);
						board.addListener(token);
						token.setPosition(second.y * cellSize, (board.getRows() - 1 - second.x) * cellSize);
						token.setScale(0);
						token.setRotation(board.getRotationAt(second.x, second.y));
						token.addAction(Actions.scaleTo(1f, 1f, .2f));
						tileLayer.addActor(token);
						if (!board.isHighlightedAt(second.x, second.y))
							token.addListener(new ActorTapListener(this, token));
						else
							pendingCheck = true;
						// When no marked cells remain after the pair is placed, the game ends with
						// a full board.
						if (array.size == 0)
							endGame(MoveOutcome.BoardFull);
					}
				}
			}
			// Spinning and rotating never run in the same frame; autoSpin wins when both are on.
			if (autoSpin) {
				spinTimer -= delta;
				if (spinTimer <= 0f) {
					if (phaseTimer > phaseDuration)
						spinInterval = levelConfig.getMinSpin();
					else
						spinInterval = levelConfig.getMinSpin() + (phaseDuration - phaseTimer) * (levelConfig.getMaxSpin() - levelConfig.getMinSpin()) / phaseDuration;
					spinTimer = spinInterval;
					Array<CellData> array = board.getSelectableCells();
					if (array.size > 0) {
						int pick = random.nextInt(array.size);
						CellData cell = array.get(pick);
						array.removeIndex(pick);
						int minSpinSpeed = levelConfig.getMinSpinSpeed();
						// Speed falls in [min, max) when max exceeds min, for example 10 to 19 in
						// phase 3, and is otherwise exactly min.
						int speed = levelConfig.getMaxSpinSpeed() > levelConfig.getMinSpinSpeed() ? minSpinSpeed
								+ random.nextInt(levelConfig.getMaxSpinSpeed() - minSpinSpeed) : minSpinSpeed;
						board.setDirected(cell, speed, random.nextBoolean());
					}
				}
			} else if (autoRotate) {
				rotateTimer -= delta;
				if (rotateTimer <= 0f) {
					if (phaseTimer > phaseDuration)
						rotateInterval = levelConfig.getMinRotated();
					else
						rotateInterval = levelConfig.getMinRotated() + (phaseDuration - phaseTimer) * (levelConfig.getMaxRotated() - levelConfig.getMinRotated())
								/ phaseDuration;
					rotateTimer = rotateInterval;
					Array<CellData> array = board.getSelectableCells();
					if (array.size > 0) {
						int pick = random.nextInt(array.size);
						CellData cell = array.get(pick);
						array.removeIndex(pick);
						// A random angle from 0 to 359 is applied only when it differs from the
						// cell's current rotation.
						int angle = random.nextInt(360);
						if (angle != board.getRotationAt(cell.x, cell.y))
							board.setRotation(cell, angle);
					}
				}
			}
			// Bomb countdowns fall in [min, max); the phase 2 settings give 45 to 59.
			if (autoBomb) {
				bombTimer -= delta;
				if (bombTimer <= 0f) {
					if (phaseTimer > phaseDuration)
						bombInterval = levelConfig.getMinBomb();
					else
						bombInterval = levelConfig.getMinBomb() + (phaseDuration - phaseTimer) * (levelConfig.getMaxBomb() - levelConfig.getMinBomb())
								/ phaseDuration;
					bombTimer = bombInterval;
					Array<CellData> array = board.getIdleCells();
					if (array.size > 0) {
						int pick = random.nextInt(array.size);
						CellData cell = array.get(pick);
						array.removeIndex(pick);
						int minBombValue = levelConfig.getMinBombValue();
						int countdown = levelConfig.getMaxBombValue() > levelConfig.getMinBombValue() ? minBombValue
								+ random.nextInt(levelConfig.getMaxBombValue() - minBombValue) : minBombValue;
						board.setColor(cell, countdown);
					}
				}
			}
			timerBar.setTime(elapsedTime);
			// Runs after spawning so the check sees this frame's new tiles.
			if (pendingCheck || awaitingRefill)
				checkStuckBoard();
		}
	}

	@Override
	protected void goBack() {
		if (running)
			pauseGame();
	}

	/**
	 * The first tap selects a token unless it is stuck. Tapping the same token or a stuck one
	 * cancels the selection. With no path, the second token becomes the new selection and the
	 * combo is lost. With a path, the pair is scored and removed.
	 */
	void onTileClicked(Actor actor) {
		if (running) {
			if (selected == null) {
				this.selected = (TokenActor) actor;
				if (selected.isStuck())
					selected = null;
				else {
					selected.playHover();
					app.sounds.play(SoundEffect.ItemClick);
				}
			} else {
				TokenActor other = (TokenActor) actor;
				if (other == selected || other.isStuck()) {
					selected.stopHover();
					selected = null;
					return;
				}
				Set<CellData> matched = board.findPath(selected.currentTarget, other.currentTarget);
				if (matched == null) {
					comboTimer = 0f;
					comboCount = 0;
					selected.stopHover();
					selected = null;
					this.selected = other;
					selected.playHover();
					app.sounds.play(SoundEffect.ItemClick);
				} else {
					// Base 10 points, or 20 if the first cell has a color, plus 10 if the second
					// has one, so two colored cells give 30.
					int points = 10;
					if (board.hasColor(selected.currentTarget))
						points = 20;
					if (board.hasColor(other.currentTarget))
						points += 10;
					// Show sparkle effect
					app.sounds.play(SoundEffect.ItemMatch);
					// The path from findPath lacks its endpoints, so both are added to get a
					// sparkle as well.
					matched.add(selected.currentTarget);
					matched.add(other.currentTarget);
					for (CellData cell : matched) {
						PooledImageActor item = sparkPool.obtain();
						item.setPosition(cell.y * cellSize, (board.getRows() - 1 - cell.x) * cellSize);
						effectLayer.addActor(item);
						item.addAction(Actions.sequence(Actions.delay(.5f),
								Actions.parallel(Actions.alpha(0f, .7f), Actions.scaleTo(0f, 0f, .7f), Actions.rotateBy(360, .7f)), Actions.removeActor()));
					}
					// Both listeners are dropped before removePair, so the board does not notify
					// the removed tokens.
					board.removeListener(selected);
					board.removeListener(other);
					board.removePair(selected.currentTarget, other.currentTarget, currentEatType);
					ParticleEffectActor effect = new ParticleEffectActor(explodePool.obtain());
					boardLayer.addActor(effect);
					effect.setPosition(selected.getX() + selected.getOriginX(), selected.getY() + selected.getOriginY());
					boardLayer.addActor(effect);
					effect = new ParticleEffectActor(explodePool.obtain());
					boardLayer.addActor(effect);
					effect.setPosition(other.getX() + other.getOriginX(), other.getY() + other.getOriginY());
					boardLayer.addActor(effect);
					// The first match starts a combo, and each later match inside the window
					// increases it and restarts the window. Three quick plain matches give count 3
					// and the popup "x3: +30" (10 + 2 * 10).
					if (comboCount == 0) {
						comboCount = 1;
						comboTimer = bonusThreshold;
					} else if (comboTimer > 0) {
						// Apply combo bonus
						comboCount++;
						comboTimer = bonusThreshold;
					}
					if (comboCount > 1) {
						points += ((comboCount - 1) * 10);
					}
					PooledLabel popup = floatingTextFactory.obtain((comboCount > 1 ? "x" + comboCount + ": +" : "+") + points, "red");
					popup.setPosition(other.getX() + other.getOriginX() - popup.getPrefWidth() / 2, other.getY() + other.getOriginY());
					boardLayer.addActor(popup);
					popup.addAction(Actions.sequence(Actions.moveBy(0, popupRise, .5f), Actions.removeActor()));
					addScore(points);
					// Dispose them
					tiles.removeValue(selected, true);
					tiles.removeValue(other, true);
					selected.remove();
					other.remove();
					selected = null;
					// Execute swap
					for (Array<CellData> array : swapGroups) {
						board.shiftCells(array, true, Interpolation.linear);
					}
					checkStuckBoard();
				}
			}
		}
	}

	@Override
	public void onLand(TokenActor token) {
		running = false;
		if (!suppressBombFx) {
			ParticleEffectActor effect = new ExplodeBombEffect(this, bombPool.obtain());
			boardLayer.addActor(effect);
			effect.setPosition(token.getX() + token.getOriginX(), token.getY() + token.getOriginY());
			app.sounds.play(SoundEffect.Bomb);
		}
	}

	public boolean reshuffle() {
		return board.reshuffle();
	}

	public boolean canHint() {
		return board.showHint();
	}

	@Override
	public void pause() {
		if (running)
			pauseGame();
		super.pause();
	}

	@Override
	public void resume() {
		// Play does not restart here; running stays false until revealBoard or a new board sets
		// it.
		super.resume();
	}
}
