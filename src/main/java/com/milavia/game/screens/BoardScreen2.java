/*
 * Runs one level of a tile-pairing board game on a scene2d stage. The constructor loads atlas art,
 * particle pools, HUD widgets and dialogs once. startLevel resets the HUD and hands the level to
 * the quest dialog, and setupBoard builds token actors, obstacle images and the level's timers
 * from a TileBoard. While the running flag is set, act counts down the clock, drives timed spawns,
 * spins or rotations and bomb values, and checks for stuck boards and time-outs. onCellTapped
 * matches pairs through board paths, scores them with a combo bonus and tests end conditions;
 * endLevel clears running and routes to the win or lose dialog.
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

import com.milavia.game.SoundEffect;
import com.milavia.game.ui.NoBlendImage;
import com.milavia.game.ui.ParticleEffectActor;
import com.milavia.game.ui.PooledImageActor;
import com.milavia.game.ui.PooledLabel;
import com.milavia.game.ui.PooledLabelPool;
import com.milavia.game.ui.PulsingImage2;
import com.milavia.game.ui.ScoreBadge;
import com.milavia.game.ui.TokenActor;
import com.milavia.game.ui.TokenLayout;
import com.milavia.game.ui.TokenPool;
import com.milavia.game.ui.TouchPanel;
import com.milavia.game.ui.TimerHud;
import com.milavia.game.ui.ClockHud;
import com.milavia.data.model.GameData;
import pikachu.obj.CellData;
import pikachu.obj.EatType;
import pikachu.obj.EndType;
import pikachu.obj.Level;
import pikachu.obj.TileBoard;

/**
 * Besides being the screen, it acts as the TokenLayout for its tokens: it maps a board cell to a
 * pixel position and reacts when a token attaches (jelly burst) or lands (bomb explosion).
 */
public class BoardScreen2 extends BaseScreen implements TokenLayout {

    TileBoard board;
    EatType eatType;
    Color dimColor = new Color(0.3f, 0.3f, 0.3f, 1f);
    Level level;
    /**
     * Remaining hint and swap uses. Each use that succeeds decrements its counter, and the
     * matching badge then shows the new count.
     */
    int hintsLeft, swapsLeft;
    /**
     * Seconds left in the level. act subtracts each frame's delta while running, so the value can
     * go below zero. endLevel turns any positive remainder into a bonus of 10 points per rounded
     * second.
     */
    float timeLeft;
    PooledLabelPool labelFactory = null;
    /**
     * Pool of images that mark every cell along a matched path, including both end cells, before
     * they fade out.
     */
    private Pool<PooledImageActor> effectPool = new EffectPool(this);
    /**
     * Length in seconds of the combo window. A match made while comboTimer is still above zero
     * extends the combo, and each match resets comboTimer to this value.
     */
    private float bonusThreshold;
    private float comboTimer;
    private int comboCount;
    /**
     * Copies of special tokens that setupBoard shows on the touch overlay before play begins. Its
     * size decides whether the "Touch to play!" overlay appears.
     */
    Array<TokenActor> extraTokens = new Array<>();
    private Vector2 tmpVector = new Vector2();
    /**
     * Layout callback given to the overlay tokens in place of this screen.
     */
    private TokenLayout boardListener = new EffectCallback(this);
    /**
     * Cleared by setupBoard. onLand only starts a bomb explosion while this is false.
     */
    boolean exploding = false;
    /**
     * Token actors currently on the board. setupBoard returns all of them to cellFactory before
     * building a new level.
     */
    Array<TokenActor> cells = new Array<>();
    Random random = new Random();
    /**
     * Distance in pixels that floating score labels rise before they are removed.
     */
    private float moveDistance = 20;
    private Array<Drawable> iconDrawables;
    Array<Drawable> imageDrawables;
    /**
     * Position of the instruction label on the pre-play overlay.
     */
    private float labelX = 100;
    private float labelY = 200;
    private TextureAtlas atlas;
    Drawable ballDrawable;
    private Drawable iceDrawable;
    private TextureRegion bombRegion;
    private TextureRegion jelly1Region;
    private TextureRegion jelly2Region;
    private Drawable cellDrawable;
    /**
     * Side of one grid cell in pixels. Every token, obstacle and effect position is a column or
     * flipped row index times this value.
     */
    float cellSize;
    NoBlendImage background;
    TouchPanel overlay;
    TimerHud levelLabel;
    TimerHud scoreLabel;
    ClockHud timerLabel;
    /**
     * Lives inside boardLayer. setupBoard re-adds it first so path effects draw beneath the jelly
     * images and tokens.
     */
    private Group effectLayer;
    /**
     * Holds the jelly obstacle images between the effects and the tokens. It is made untouchable
     * so taps reach the tokens above it.
     */
    private Group dimLayer;
    private Group hudLayer;
    private Button pauseButton;
    ScoreBadge hintButton;
    ScoreBadge swapButton;
    private PauseDialog pauseMenu;
    Group boardLayer;
    private Group cellLayer;
    private LoseDialog loseDialog;
    private WinDialog winDialog;
    private QuestDialog questDialog;
    /**
     * Shared gate for play. act only advances timers while it is true, taps and the hint and swap
     * buttons are ignored while it is false, and pausing, bomb landings and endLevel clear it.
     */
    boolean running;
    /**
     * First token of a pair being chosen; null when nothing is selected.
     */
    private TokenActor selectedCell;
    ParticleEffectPool explodePool;
    ParticleEffectPool jellyPool;
    ParticleEffectPool bombPool;
    ParticleEffectPool smokePool;
    TokenPool cellFactory;

    /**
     * Builds everything that outlives a single level, so a level change only repositions and
     * repools actors.
     */
    public BoardScreen2() {
        super();
        labelFactory = new PooledLabelPool(app.skin);
        iconDrawables = new Array<>();
        imageDrawables = new Array<>();
        this.atlas = app.assets.get("data/graphics/animal.atlas", TextureAtlas.class);
        // findRegions returns every region called "ic" ordered by index. startLevel picks one of
        // these icons per level pack.
        Array<AtlasRegion> iconRegions = atlas.findRegions("ic");
        for (AtlasRegion region : iconRegions) {
            iconDrawables.add(new SpriteDrawable(new AtlasSprite(region)));
        }
        Array<AtlasRegion> imageRegions = atlas.findRegions("image");
        for (AtlasRegion region : imageRegions) {
            imageDrawables.add(new SpriteDrawable(new AtlasSprite(region)));
        }
        ballDrawable = new SpriteDrawable(new AtlasSprite(atlas.findRegion("ball")));
        iceDrawable = new SpriteDrawable(new AtlasSprite(atlas.findRegion("ice")));
        bombRegion = atlas.findRegion("bomb");
        jelly1Region = atlas.findRegion("jelly1");
        jelly2Region = atlas.findRegion("jelly2");
        // Placeholder icon until startLevel picks the one for the level's pack.
        cellDrawable = iconDrawables.get(0);
        // One cell is the ball sprite's width plus a 2-pixel gap. For example, a 60-pixel ball
        // gives 62-pixel cells.
        cellSize = ballDrawable.getMinWidth() + 2;
        background = new NoBlendImage(app.assets.get("data/graphics/background.jpg", Texture.class));
        background.setSize(getWidth(), getHeight());
        background.setFillParent(true);
        addActor(background);
        // Dimmed touch panel, attached only when setupBoard finds pre-play tokens to show.
        overlay = new TouchPanel(app.skin.getDrawable("shadow"));
        levelLabel = new TimerHud(app.skin, "Level:");
        scoreLabel = new WideButton(this, app.skin, "Score:");
        timerLabel = new ClockHud(app.skin);
        effectLayer = new Group();
        dimLayer = new Group();
        hudLayer = new Group();
        hudLayer.addActor(levelLabel);
        hudLayer.addActor(scoreLabel);
        hudLayer.addActor(timerLabel);
        pauseButton = new Button(app.skin, "pause");
        pauseButton.addListener(new PauseClickListener(this));
        hintButton = new ScoreBadge(app.skin, "hint", "red");
        hintButton.button.addListener(new HintClickListener(this));
        hudLayer.addActor(hintButton);
        swapButton = new ScoreBadge(app.skin, "swap", "red");
        swapButton.button.addListener(new ShuffleClickListener(this));
        hudLayer.addActor(swapButton);
        hudLayer.addActor(pauseButton);
        pauseMenu = new PauseDialog(this, app.skin);
        boardLayer = new Group();
        cellLayer = new Group();
        // boardLayer is added before hudLayer, so the HUD draws over the board.
        addActor(boardLayer);
        addActor(hudLayer);
        loseDialog = new LoseDialog(this, app.skin);
        winDialog = new WinDialog(this, app.skin, app.assets.get("data/graphics/stars.p", ParticleEffect.class));
        questDialog = new QuestDialog(this, app.skin);
        running = false;
        ParticleEffect explodeEffect = app.assets.get("data/graphics/explode.p", ParticleEffect.class);
        // Each ParticleEffectPool takes the loaded effect, an initial capacity and a maximum
        // number of pooled instances.
        explodePool = new ParticleEffectPool(explodeEffect, 2, 60);
        ParticleEffect jellyEffect = app.assets.get("data/graphics/jelly.p", ParticleEffect.class);
        jellyPool = new ParticleEffectPool(jellyEffect, 4, 20);
        ParticleEffect bombEffect = app.assets.get("data/graphics/bomb.p", ParticleEffect.class);
        bombPool = new ParticleEffectPool(bombEffect, 1, 10);
        ParticleEffect smokeEffect = app.assets.get("data/graphics/khoi.p", ParticleEffect.class);
        smokePool = new ParticleEffectPool(smokeEffect, 1, 60);
        // Token factory seeded with the default art. Later obtainToken calls pass the art for each
        // cell.
        cellFactory = new TokenPool(cellDrawable, imageDrawables.get(0), iceDrawable, bombRegion, this);
        // Lays out the HUD once for the starting screen size.
        onResize();
    }

    private int score;
    private Array<Array<CellData>> swapGroups;
    private boolean autoGenerate;
    private float maxGenerated;
    private float generateTimer;
    private boolean autoRotate;
    private float maxRotated;
    private float rotateTimer;
    private boolean autoSpin;
    private float maxSpin;
    private float spinTimer;
    private boolean autoBomb;
    private float maxBomb;
    private float bombTimer;
    /**
     * Scores a won level. The total of score and time bonus earns 3 stars at the level's star3
     * score, 2 stars at its star2 score, and 1 star otherwise. For example, star3 500, star2 300,
     * score 420 and bonus 50 give 470, which earns 2 stars. Saved stars and best score are only
     * ever raised, never lowered. The next index is unlocked on every win, and the dialog receives
     * the old best so it can compare.
     */
    private void finishLevel(int elapseScore, int bonus) {
        int levelScore = elapseScore + bonus;
        GameData progress = app.getGameData();
        int index = level.getLevelIndex();
        int star3Score = level.getStar3Score();
        int star2Score = level.getStar2Score();
        int star = 1;
        if (levelScore >= star3Score) {
            star = 3;
        } else if (levelScore >= star2Score) {
            star = 2;
        }
        int oldStar = progress.getStars(index);
        int oldScore = progress.getScore(index);
        if (star > oldStar) {
            progress.setStars(index, star);
        }
        if (oldScore < levelScore) {
            progress.setScore(index, levelScore);
        }
        progress.setLevelLocked(index + 1, false);
        winDialog.showResult(this, elapseScore, bonus, oldScore, star);
    }

    /**
     * Clears running first, so act and taps stop responding before a dialog opens. The bonus is
     * worked out for every outcome but passed on only by the winning ones. For example, 12.6 s
     * left rounds to 13, giving a bonus of 130.
     */
    void endLevel(MoveOutcome outcome) {
        running = false;
        int bonus = 0;
        if (!(timeLeft <= 0)) {
            bonus = 10 * MathUtils.round(timeLeft);
        }
        // ReachTargetScore, Empty and ClearJelly count as wins. The other listed outcomes show the
        // lose dialog with their message, and any unlisted outcome only stops play.
        switch (outcome) {
            case ReachTargetScore:
                finishLevel(score, bonus);
                break;
            case BoardFull:
                loseDialog.showWithMessage(this, "Oops! The board is full!");
                break;
            case Timeout:
                loseDialog.showWithMessage(this, "Oops! Time out!");
                break;
            case Empty:
                finishLevel(score, bonus);
                break;
            case ClearJelly:
                finishLevel(score, bonus);
                break;
            case NotClearJelly:
                loseDialog.showWithMessage(this, "Oops! You didn't clear the jelly!");
                break;
            case NotReachTargetScore:
                loseDialog.showWithMessage(this, "Oops! You didn't reach the target score!");
                break;
            case NoMove:
                loseDialog.showWithMessage(this, "Oops! Unable to move!");
                break;
            case ExplodeBomb:
                loseDialog.showWithMessage(this, "BOOM, BOOM, BOOM, BOOM!");
                break;
            default:
                break;
        }
    }

    /**
     * Levels come in packs of 24. The last level of a pack (index 23, 47, and so on) returns to
     * the level panel instead of loading the next one. For example, 47 % 24 is 23, so the screen
     * exits.
     */
    final void nextLevel() {
        int index = level.getLevelIndex();
        Level nextLevel;
        if (index % 24 == 23) {
            exitToLevelPanel();
        } else {
            nextLevel = app.getLevel(index + 1);
            startLevel(nextLevel);
        }
    }

    /**
     * Calls BaseScreen.goBack directly, bypassing this class's goBack override, which would only
     * pause.
     */
    final void exitToLevelPanel() {
        levelLabel.slideOut(this);
        scoreLabel.slideOut(this);
        timerLabel.slideOut(this);
        super.goBack();
    }

    /**
     * Plays the reverse of pauseGame's shrink-and-fade over 0.3 s, then resumes play.
     */
    final void revealBoard() {
        pauseMenu.hide();
        boardLayer.clearActions();
        boardLayer.setVisible(true);
        boardLayer.addAction(Actions.parallel(Actions.scaleTo(1, 1, 0.3f), Actions.alpha(1f, 0.3f)));
        running = true;
    }

    /**
     * Restores full scale and opacity at once, with no animation, then restarts the current level
     * from the beginning.
     */
    final void restartLevel() {
        pauseMenu.hide();
        boardLayer.setVisible(true);
        boardLayer.clearActions();
        boardLayer.setScale(1);
        boardLayer.getColor().a = 1f;
        startLevel(level);
    }

    /**
     * Charges a hint only when the board actually shows one. It costs 10 points, with a floating
     * "-10" above the badge. addScore keeps the total from going below zero.
     */
    final void useHint() {
        if (running && (hintsLeft > 0)) {
            if (canHint()) {
                hintsLeft--;
                hintButton.setValue(hintsLeft);
                PooledLabel label = labelFactory.obtain("-10", "red");
                // Centres the label horizontally over the badge and sets its base on the badge's
                // top edge.
                label.setPosition(hintButton.getX() + hintButton.getWidth() / 2 - label.getPrefWidth() / 2, hintButton.getY() + hintButton.getHeight());
                hudLayer.addActor(label);
                label.addAction(Actions.sequence(Actions.moveBy(0, moveDistance, 0.5f), Actions.removeActor()));
                addScore(-10);
            }
        }
    }

    /**
     * Does nothing unless play is running. Otherwise it stops play, opens the pause menu and
     * shrinks the board to scale 0 and full transparency over 0.3 s, so the tiles are hidden under
     * the menu.
     */
    final void pauseGame() {
        if (running) {
            running = false;
            pauseMenu.show(this);
            boardLayer.clearActions();
            boardLayer.addAction(Actions.parallel(Actions.scaleTo(0, 0, 0.3f), Actions.alpha(0, 0.3f)));
        }
    }

    /**
     * A swap is consumed, and the penalty shown, only when the reshuffle succeeds.
     */
    final void useSwap() {
        if (running && (swapsLeft > 0)) {
            if (reshuffle()) {
                swapsLeft--;
                swapButton.setValue(swapsLeft);
                showSwapPenalty();
            }
        }
    }

    /**
     * Shared by manual and automatic reshuffles. It plays the swap sound, floats a "-10" above the
     * swap badge and deducts 10 points.
     */
    private void showSwapPenalty() {
        app.sounds.play(SoundEffect.Swap);
        PooledLabel label = labelFactory.obtain("-10", "red");
        label.setPosition(swapButton.getX() + swapButton.getWidth() / 2 - label.getPrefWidth() / 2, swapButton.getY() + swapButton.getHeight());
        hudLayer.addActor(label);
        label.addAction(Actions.sequence(Actions.moveBy(0, moveDistance, 0.5f), Actions.removeActor()));
        this.addScore(-10);
    }

    /**
     * Set by resolveStuckBoard when the board has no pair but the level generates cells by itself.
     * While it is set, act calls resolveStuckBoard every frame until new cells make a pair.
     */
    private boolean needsMove;

    /**
     * Acts only when the board reports no matching pair. With swaps left, a successful reshuffle
     * uses one. With none left, auto-swap levels reshuffle without using a swap but still lose 10
     * points. If no reshuffle happens, or it fails, auto-generating levels wait through needsMove
     * and all other levels end with NoMove.
     */
    private void resolveStuckBoard() {
        needsMove = false;
        if (!board.hasPair()) {
            if (swapsLeft == 0) {
                if (level.isAutoSwap()) {
                    if (board.reshuffle()) {
                        showSwapPenalty();
                    } else {
                        if (level.isAutoGenerate()) {
                            needsMove = true;
                        } else {
                            this.endLevel(MoveOutcome.NoMove);
                        }
                    }
                } else {
                    if (level.isAutoGenerate()) {
                        needsMove = true;
                    } else {
                        this.endLevel(MoveOutcome.NoMove);
                    }
                }
            } else {
                if (board.reshuffle()) {
                    swapsLeft--;
                    swapButton.setValue(swapsLeft);
                    showSwapPenalty();
                } else {
                    if (level.isAutoGenerate()) {
                        needsMove = true;
                    } else {
                        this.endLevel(MoveOutcome.NoMove);
                    }
                }
            }
        }
    }

    @Override
    public Vector2 positionOf(CellData cell) {
        // cell.x is the row and cell.y the column, and row 0 is drawn at the top, so the y axis is
        // flipped. For example, with 8 rows and 62-pixel cells, cell (1,4) lands at (248, 372).
        return new Vector2(cell.y * cellSize, (board.getRows() - 1 - cell.x) * cellSize);
    }

    /**
     * Resets the board layer's look, parks the HUD labels at the top edge of the screen for their
     * slide-in, hides both badges at scale 0 before show, and hands the level to the quest dialog.
     * Returns this screen so calls can be chained.
     */
    public BoardScreen2 startLevel(Level level) {
        this.level = level;
        pauseMenu.remove();
        // Each level pack has its own cell icon, chosen by the pack index of the level.
        cellDrawable = iconDrawables.get(app.getPackIndex(level.getLevelIndex()));
        boardLayer.setVisible(true);
        boardLayer.setScale(1);
        boardLayer.getColor().a = 1f;
        levelLabel.setY(getHeight());
        timerLabel.setY(getHeight());
        scoreLabel.setY(getHeight());
        hintButton.setScale(0);
        swapButton.setScale(0);
        levelLabel.slideIn(this);
        scoreLabel.slideIn(this);
        timerLabel.slideIn(this);
        hintButton.show();
        swapButton.show();
        questDialog.showQuest(this, level);
        return this;
    }

    /**
     * Each wrapper places its actor as soon as applyNow is called. This is why the swap badge can
     * be placed after the hint badge, and the timer after both labels.
     */
    @Override
    protected void onResize() {
        super.onResize();
        this.wrapActor(pauseButton).alignLeft(10).alignBottom(10).applyNow();
        this.wrapActor(hintButton).alignRight(-10).alignBottom(10).applyNow();
        this.wrapActor(swapButton).alignLeftOf(hintButton, -10).alignBottom(10).applyNow();
        this.wrapActor(timerLabel).alignTopEdge().centerHorizontal().applyNow();
        this.wrapActor(scoreLabel).alignRight(-20).alignTopEdge().applyNow();
        this.wrapActor(levelLabel).alignLeft(20).alignTopEdge().applyNow();
        // Centres the timer in the gap between the level label's right edge and the score label's
        // left edge. For example, with a right edge of 220, a score label at 620 and a timer 100
        // wide, the timer sits at x = 370.
        timerLabel.setX((scoreLabel.getX() - levelLabel.getRight()) / 2 + levelLabel.getRight() - timerLabel.getWidth() / 2);
    }

    /**
     * Clamps the total at zero. For example, a score of 5 with a delta of -10 becomes 0, not -5.
     * The score label is refreshed after every change.
     */
    public void addScore(int delta) {
        score += delta;
        if (score < 0) {
            score = 0;
        }
        scoreLabel.setTime("" + score);
    }

    @Override
    public void onAttach(final TokenActor tokenActor) {
        ParticleEffectActor effectActor = new ParticleEffectActor(jellyPool.obtain());
        effectActor.setPosition(tokenActor.getX() + tokenActor.getOriginX(), tokenActor.getY() + tokenActor.getOriginY());
        boardLayer.addActor(effectActor);
        app.sounds.play(SoundEffect.Break);
    }

    /**
     * Builds a level's view from a TileBoard. It recycles the old tokens, restacks the layers,
     * creates tokens and jelly images cell by cell, converts the level's swap groups, and resets
     * every timer. When special tokens exist, it finally holds play behind a touch overlay.
     */
    public void setupBoard(TileBoard board) {
        // The old tokens go back to the pool before the list is cleared. Clearing the list first
        // would leave them without an owner.
        cellFactory.freeAll(cells);
        this.cells.clear();
        this.exploding = false;
        this.board = board;
        // Drops the previous tokens and obstacles, so they stop receiving this board's events.
        this.board.clearListeners();
        boardLayer.clear();
        effectLayer.clear();
        cellLayer.clear();
        dimLayer.clear();
        dimLayer.setTouchable(Touchable.disabled);
        boardLayer.addActor(effectLayer);
        boardLayer.addActor(dimLayer);
        boardLayer.addActor(cellLayer);
        swapGroups = new Array<>();
        // The board area is always 12 × 8 cells, whatever the board's row and column counts. It is
        // centred on the screen and raised by 10 pixels. With 62-pixel cells it is 744 × 496.
        boardLayer.setSize(cellSize * 12, cellSize * 8);
        boardLayer.setPosition((this.getWidth() - boardLayer.getWidth()) / 2, 10 + (this.getHeight() - boardLayer.getHeight()) / 2);
        cellLayer.setSize(boardLayer.getWidth(), boardLayer.getHeight());
        dimLayer.setSize(boardLayer.getWidth(), boardLayer.getHeight());
        effectLayer.setSize(boardLayer.getWidth(), boardLayer.getHeight());

        int index = level.getLevelIndex();

        for (int row = 0; row < this.board.getRows(); row++) {
            for (int col = 0; col < this.board.getCols(); col++) {
                // Only active or highlighted cells get a token. Highlighted tokens get no press
                // listener, so they cannot be tapped.
                if (this.board.isActiveAt(row, col) || this.board.isHighlightedAt(row, col)) {
                    int color = this.board.getColorAt(row, col);
                    int phase = this.board.getPhaseAt(row, col);
                    TokenActor cellActor = cellFactory.obtainToken(cellDrawable, imageDrawables.get(this.board.getPictureAt(row, col)), iceDrawable, bombRegion,
                            color, phase, this.board.isHighlightedAt(row, col));
                    cells.add(cellActor);
                    if (this.board.isSelectedAt(row, col)) {
                        // Spinning tokens start from their stored rotation. The second argument is
                        // true only when the flag bits equal exactly 1 << 30.
                        cellActor.spin(this.board.getRotationAt(row, col), this.board.getFlagBitsAt(row, col) == 1 << 30);
                    } else {
                        cellActor.setRotation(this.board.getRotationAt(row, col));
                    }
                    // Records the row and column, so taps can be mapped back to board cells.
                    cellActor.currentTarget = new CellData(row, col);
                    this.board.addListener(cellActor);
                    cellActor.setPosition(col * cellSize, (this.board.getRows() - 1 - row) * cellSize);
                    if (!this.board.isHighlightedAt(row, col)) {
                        cellActor.addListener(new CellPressListener(this, cellActor));
                    }
                    cellLayer.addActor(cellActor);
                    // Cells with a positive color or phase 1 << 25 also get a copy for the
                    // overlay. The copy is placed at the stage position of the token's bottom-left
                    // corner and uses color 3 when the cell's color is positive, otherwise 0.
                    if (color > 0 || phase == 1 << 25) {
                        TokenActor extraToken = cellFactory.obtainToken(cellDrawable, imageDrawables.get(this.board.getPictureAt(row, col)),
                                iceDrawable, bombRegion, color > 0 ? 3 : 0,
                                this.board.getPhaseAt(row, col), this.board.isHighlightedAt(row, col));
                        extraToken.currentTarget = new CellData(row, col);
                        tmpVector.set(0, 0);
                        cellActor.localToStageCoordinates(tmpVector);
                        extraToken.setPosition(tmpVector.x, tmpVector.y);
                        extraTokens.add(extraToken);
                        if (phase == 1 << 25) {
                            // Phase 1 << 25 copies loop forever: BindRunnable runs after 2 s, then
                            // ResetRunnable runs 1 s later.
                            extraToken.addAction(Actions.forever(Actions.sequence(Actions.delay(2, Actions.run(new BindRunnable(this, extraToken))), Actions.delay(1, Actions.run(new ResetRunnable(this, extraToken))))));
                        }
                    }
                }
                // Cells that are not free get a pulsing jelly image on the dim layer. The board
                // keeps it as an obstacle.
                if (!this.board.isFreeAt(row, col)) {
                    PulsingImage2 image = new PulsingImage2(jelly2Region, jelly1Region);
                    image.target = new CellData(row, col);
                    image.setPosition(col * cellSize, (this.board.getRows() - 1 - row) * cellSize);
                    image.useActiveDrawable(this.board.isKindOneAt(row, col));
                    this.board.addObstacle(image);
                    dimLayer.addActor(image);
                }
            }
        }
        // Swap values number only the inner cells, skipping a one-cell border on every side. For
        // example, with 14 columns there are 12 inner columns, so 15 maps to row 15/12+1 = 2 and
        // column 15%12+1 = 4. Empty groups are skipped.
        int[][] swapCells = level.getSwapCells();
        if (swapCells != null) {
            for (int[] group : swapCells) {
                if (group.length > 0) {
                    Array<CellData> array = new Array<>();
                    for (int value : group) {
                        array.add(new CellData(value / (this.board.getCols() - 2) + 1, value % (this.board.getCols() - 2) + 1));
                    }
                    swapGroups.add(array);
                }
            }
        }

        // Each periodic timer starts at its full period, so the first event comes one period after
        // the level starts.
        bonusThreshold = level.getBonusThreshold();
        comboTimer = bonusThreshold;
        comboCount = 0;

        autoGenerate = level.isAutoGenerate();
        maxGenerated = level.getMaxGenerated();
        generateTimer = maxGenerated;

        autoRotate = level.isAutoRotate();
        maxRotated = level.getMaxRotated();
        rotateTimer = maxRotated;

        autoSpin = level.isAutoSpin();
        maxSpin = level.getMaxSpin();
        spinTimer = maxSpin;

        autoBomb = level.isAutoBomb();
        maxBomb = level.getMaxBomb();
        bombTimer = maxBomb;

        score = 0;
        scoreLabel.setTime("" + score);
        // If the opening reshuffle fails, startLevel runs again for the same level.
        if (!this.board.reshuffle()) {
            this.startLevel(level);
        }
        selectedCell = null;
        running = true;
        // When there are extra tokens, play stays stopped until the overlay is touched. Level indexes 0
        // to 2 and 23 show extra instructions; other levels get an empty red label.
        if (extraTokens.size > 0) {
            // Pauses play until the overlay's confirm listener reacts. Indexes 0–2 explain bombs
            // and index 23 explains balls.
            running = false;
            this.pause();
            PooledLabel touchLabel = labelFactory.obtain("Touch to play!", "default");
            PooledLabel hintLabel = labelFactory.obtain("", "red");
            if (index == 0 || index == 1 || index == 2) {
                hintLabel.setText("Matching all bomb cards\nbefore they boom!");
            } else if (index == 23) {
                hintLabel.setText("You can't match ball cards.\n" +
                        "Matching some cards around\n" +
                        "them to break the ball.");
            }
            overlay.setListener(new ConfirmClickListener(this, touchLabel, hintLabel));
            for (TokenActor token : extraTokens) {
                token.setListener(boardListener);
                overlay.addActor(token);
            }
            // Makes the prompt blink: fade out, fade in, then a 0.2 s pause, repeated forever.
            touchLabel.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f), Actions.delay(0.2f))));
            touchLabel.setX((getWidth() - touchLabel.getPrefWidth()) / 2);
            touchLabel.setY(0);
            hintLabel.setPosition(labelX, labelY);
            overlay.addActor(hintLabel);
            overlay.addActor(touchLabel);
            overlay.attachTo(this);
        }
    }

    private boolean hasPendingMatch;
    /**
     * Runs super.act first, so actions such as the overlay, dialogs and tweens still advance while
     * the level is stopped. While running, each frame handles the clock, the combo window,
     * spawning, spinning or rotating, bombs, the timer display, stuck checks and time-outs, in
     * that order.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (running) {
            timeLeft -= delta;
            if (comboTimer > 0) {
                comboTimer -= delta;
                // When the combo window runs out, the combo count drops to zero, so the next match
                // starts a new combo.
                if (comboTimer <= 0) {
                    comboTimer = 0;
                    comboCount = 0;
                }
            }
            // Cleared every frame. Only a highlighted token spawned in this same frame sets it
            // again.
            hasPendingMatch = false;
            if (autoGenerate) {
                generateTimer -= delta;
                if (generateTimer <= 0) {
                    // Each event period shrinks linearly from the level's maximum at full time to
                    // its minimum at zero time. For example, with min 2, max 6, a 60 s level and
                    // 30 s left, the period is 2 + 30·4/60 = 4 s.
                    if (timeLeft <= 0) {
                        maxGenerated = level.getMinGenerated();
                    } else {
                        maxGenerated = level.getMinGenerated() + timeLeft * (level.getMaxGenerated() - level.getMinGenerated()) / level.getTimeInSeconds();
                    }
                    generateTimer = maxGenerated;
                    Array<CellData> markedCells = board.getMarkedCells();
                    // Needs at least two marked cells. The first pick is removed before the second
                    // is drawn, so the two cells always differ.
                    if (markedCells.size >= 2) {
                        app.sounds.play(SoundEffect.ItemClick);
                        int index = random.nextInt(markedCells.size);
                        CellData firstCell = markedCells.get(index);
                        markedCells.removeIndex(index);
                        index = random.nextInt(markedCells.size);
                        CellData secondCell = markedCells.get(index);
                        markedCells.removeIndex(index);
                        // The spawn rules come from the level's random settings. The returned
                        // array's second element gives the first token's starting rotation.
                        int[] added = board.spawnCells(firstCell, secondCell,
                                level.isRandomDegree(), level.getRandomBaseValue(),
                                level.isRandomIce(), level.getRandomIceValue(), level.getRandomSocolaValue(),
                                level.isRandomBomb(), level.getRandomBombValue(), level.getMinBombValue(), level.getMaxBombValue(),
                                level.isRandomBrick(), level.getRandomBrickValue());
                        TokenActor cellActor = cellFactory.obtainToken(cellDrawable, imageDrawables.get(board.getPictureAt(firstCell.x, firstCell.y)),
                                iceDrawable, bombRegion, board.getColorAt(firstCell.x, firstCell.y), board.getPhaseAt(firstCell.x, firstCell.y),
                                board.isHighlightedAt(firstCell.x, firstCell.y));
                        cells.add(cellActor);
                        cellActor.currentTarget = new CellData(firstCell.x, firstCell.y);
                        board.addListener(cellActor);
                        cellActor.setPosition(firstCell.y * cellSize, (board.getRows() - 1 - firstCell.x) * cellSize);
                        // New tokens grow from scale 0 to full size over 0.2 s.
                        cellActor.setScale(0);
                        cellActor.setRotation(TileBoard.getRotation(added[1]));
                        cellActor.addAction(Actions.scaleTo(1, 1, 0.2f));
                        cellLayer.addActor(cellActor);
                        if (!board.isHighlightedAt(firstCell.x, firstCell.y)) {
                            cellActor.addListener(new CellClickListener2(this, cellActor));
                        } else {
                            hasPendingMatch = true;
                        }
                        cellActor = cellFactory.obtainToken(cellDrawable, imageDrawables.get(board.getPictureAt(secondCell.x, secondCell.y)),
                                iceDrawable, bombRegion, board.getColorAt(secondCell.x, secondCell.y), board.getPhaseAt(secondCell.x, secondCell.y),
                                board.isHighlightedAt(secondCell.x, secondCell.y));
                        cells.add(cellActor);
                        cellActor.currentTarget = new CellData(secondCell.x, secondCell.y);
                        board.addListener(cellActor);
                        cellActor.setPosition(secondCell.y * cellSize, (board.getRows() - 1 - secondCell.x) * cellSize);
                        cellActor.setScale(0);
                        cellActor.setRotation(board.getRotationAt(secondCell.x, secondCell.y));
                        cellActor.addAction(Actions.scaleTo(1, 1, 0.2f));
                        cellLayer.addActor(cellActor);
                        if (!board.isHighlightedAt(secondCell.x, secondCell.y)) {
                            cellActor.addListener(new CellTapListener(this, cellActor));
                        } else {
                            hasPendingMatch = true;
                        }
                        // If these two spawns used up the last marked cells, the level is lost
                        // with BoardFull.
                        if (markedCells.size == 0) {
                            this.endLevel(MoveOutcome.BoardFull);
                        }
                    }
                }
            }
            // Auto-spin takes priority. A level with both flags set only spins and never rotates.
            if (autoSpin) {
                spinTimer -= delta;
                if (spinTimer <= 0) {
                    if (timeLeft <= 0) {
                        maxSpin = level.getMinSpin();
                    } else {
                        maxSpin = level.getMinSpin() + timeLeft * (level.getMaxSpin() - level.getMinSpin()) / level.getTimeInSeconds();
                    }
                    spinTimer = maxSpin;
                    Array<CellData> arr = board.getSelectableCells();
                    if (arr.size > 0) {
                        int index = random.nextInt(arr.size);
                        CellData cell = arr.get(index);
                        arr.removeIndex(index);
                        // nextInt excludes its bound, so the speed falls in [min, max−1]. For
                        // example, min 2 and max 5 give 2 + nextInt(3), which is 2 to 4. With max
                        // ≤ min, the speed is just min.
                        int spinSpeed = level.getMinSpinSpeed();
                        if (level.getMaxSpinSpeed() > level.getMinSpinSpeed()) {
                            spinSpeed += random.nextInt(level.getMaxSpinSpeed() - level.getMinSpinSpeed());
                        }
                        board.setDirected(cell, spinSpeed, random.nextBoolean());
                    }
                }
            } else if (autoRotate) {
                rotateTimer -= delta;
                if (rotateTimer <= 0) {
                    if (timeLeft <= 0) {
                        maxRotated = level.getMinRotated();
                    } else {
                        maxRotated = level.getMinRotated() + timeLeft * (level.getMaxRotated() - level.getMinRotated()) / level.getTimeInSeconds();
                    }
                    rotateTimer = maxRotated;
                    Array<CellData> arr = board.getSelectableCells();
                    if (arr.size > 0) {
                        int index = random.nextInt(arr.size);
                        CellData cell = arr.get(index);
                        arr.removeIndex(index);
                        // Picks a random angle from 0 to 359. It is applied only when it differs
                        // from the cell's current rotation.
                        int rotation = random.nextInt(360);
                        if (rotation != board.getRotationAt(cell.x, cell.y)) {
                            board.setRotation(cell, rotation);
                        }
                    }
                }
            }
            if (autoBomb) {
                bombTimer -= delta;
                if (bombTimer <= 0) {
                    if (timeLeft <= 0) {
                        maxBomb = level.getMinBomb();
                    } else {
                        maxBomb = level.getMinBomb() + timeLeft * (level.getMaxBomb() - level.getMinBomb()) / level.getTimeInSeconds();
                    }
                    bombTimer = maxBomb;
                    // Bomb values go only onto cells the board reports as idle. If there are none,
                    // nothing happens this period.
                    Array<CellData> arr = board.getIdleCells();
                    if (arr.size > 0) {
                        int index = random.nextInt(arr.size);
                        CellData cell = arr.get(index);
                        arr.removeIndex(index);
                        int countdown = level.getMinBombValue();
                        if (level.getMaxBombValue() > level.getMinBombValue()) {
                            // Same exclusive range as the spin speed: the value falls in [min,
                            // max-1].
                            countdown += random.nextInt(level.getMaxBombValue() - level.getMinBombValue());
                        }
                        board.setColor(cell, countdown);
                    }
                }
            }
            timerLabel.setTime(timeLeft);
            if (hasPendingMatch || needsMove) {
                this.resolveStuckBoard();
            }
            // Only time-limited levels end on the clock. Score-target levels are judged by score;
            // others simply time out. Levels without a time limit keep running as timeLeft goes
            // negative.
            if (timeLeft <= 0) {
                if (level.isLimitedTime() && (level.getEndType() == EndType.ScoreTarget)) {
                    if (score < level.getTargetScore()) {
                        this.endLevel(MoveOutcome.NotReachTargetScore);
                    } else {
                        this.endLevel(MoveOutcome.ReachTargetScore);
                    }
                } else if (level.isLimitedTime()) {
                    this.endLevel(MoveOutcome.Timeout);
                }
            }
        }
    }

    @Override
    protected void goBack() {
        if (running) {
            this.pauseGame();
        }
    }

    /**
     * Two-tap matching. A stuck token cannot be the first pick. Tapping the same token again, or a
     * stuck one, cancels the selection. A second token with no board path becomes the new
     * selection and breaks the combo. A pair with a path is removed, scored and checked against
     * the level's end conditions.
     */
    void onCellTapped(Actor actor) {
        if (running) {
            if (selectedCell == null) {
                selectedCell = (TokenActor) actor;
                if (selectedCell.isStuck()) {
                    selectedCell = null;
                } else {
                    selectedCell.playHover();
                    app.sounds.play(SoundEffect.ItemClick);
                }
            } else {
                TokenActor other = (TokenActor) actor;
                if (!(other != selectedCell && !other.isStuck())) {
                    selectedCell.stopHover();
                    selectedCell = null;
                } else {
                    Set<CellData> path = board.findPath(selectedCell.currentTarget, other.currentTarget);
                    if (path == null) {
                        comboTimer = 0;
                        comboCount = 0;
                        selectedCell.stopHover();
                        selectedCell = null;
                        selectedCell = other;
                        selectedCell.playHover();
                        app.sounds.play(SoundEffect.ItemClick);
                    } else {
                        // Base pair score is 10, raised to 20 when the first token has a color,
                        // plus 10 when the second does. For example, two colored tokens give 30.
                        int pongScore = 10;
                        if (board.hasColor(selectedCell.currentTarget)) {
                            pongScore = 20;
                        }
                        if (board.hasColor(other.currentTarget)) pongScore += 10;
                        app.sounds.play(SoundEffect.ItemMatch);
                        // The path's end cells are added, so the fading markers cover both tokens
                        // as well as the route between them.
                        path.add(selectedCell.currentTarget);
                        path.add(other.currentTarget);
                        for (CellData point : path) {
                            PooledImageActor effect = effectPool.obtain();
                            effect.setPosition(point.y * cellSize, (board.getRows() - 1 - point.x) * cellSize);
                            effectLayer.addActor(effect);
                            effect.addAction(Actions.sequence(Actions.delay(0.5f),
                                    Actions.parallel(Actions.alpha(0, 0.7f), Actions.scaleTo(0, 0, 0.7f), Actions.rotateBy(360, 0.7f)),
                                    Actions.removeActor()));
                        }
                        // The pair stops listening to the board before removePair changes those
                        // cells.
                        board.removeListener(selectedCell);
                        board.removeListener(other);
                        board.removePair(selectedCell.currentTarget, other.currentTarget, eatType);
                        ParticleEffectActor effectActor = new ParticleEffectActor(explodePool.obtain());
                        boardLayer.addActor(effectActor);
                        effectActor.setPosition(selectedCell.getX() + selectedCell.getOriginX(), selectedCell.getY() + selectedCell.getOriginY());
                        boardLayer.addActor(effectActor);
                        effectActor = new ParticleEffectActor(explodePool.obtain());
                        boardLayer.addActor(effectActor);
                        effectActor.setPosition(other.getX() + other.getOriginX(), other.getY() + other.getOriginY());
                        boardLayer.addActor(effectActor);
                        // The first match starts a combo of 1. A match while the window is still
                        // open adds 1 and restarts the window. For example, a third quick plain
                        // match scores 10 + 2·10 = 30, labelled "x3: +30".
                        if (comboCount == 0) {
                            comboCount = 1;
                            comboTimer = bonusThreshold;
                        } else if (comboTimer > 0) {
                            comboCount++;
                            comboTimer = bonusThreshold;
                        }
                        if (comboCount > 1) {
                            pongScore += (comboCount - 1) * 10;
                        }
                        PooledLabel label = labelFactory.obtain((comboCount > 1 ? "x" + comboCount + ": +" : "+") + pongScore, "red");
                        label.setPosition(other.getX() + other.getOriginX() - label.getPrefWidth() / 2, other.getY() + other.getOriginY());
                        boardLayer.addActor(label);
                        label.addAction(Actions.sequence(Actions.moveBy(0,
                                moveDistance, 0.5f), Actions.removeActor()));
                        this.addScore(pongScore);
                        // The pair is dropped from the live token list and from the stage, and the
                        // selection is cleared.
                        cells.removeValue(selectedCell, true);
                        cells.removeValue(other, true);
                        selectedCell.remove();
                        other.remove();
                        selectedCell = null;
                        // End checks run in this order: jelly fully cleared, then target score
                        // reached, then the empty-board rules. A match that ends none of these
                        // shifts the swap groups and checks for a stuck board.
                        if (level.getEndType() == EndType.ClearAllJelly &&
                                board.countFreeCells() == 0) {
                            this.endLevel(MoveOutcome.ClearJelly);
                        } else if (level.getEndType() == EndType.ScoreTarget &&
                                score >= level.getTargetScore()) {
                            endLevel(MoveOutcome.ReachTargetScore);
                        } else {
                            // On an empty board, EmptyBoard levels win. ClearAllJelly and
                            // under-target ScoreTarget levels lose unless the level generates new
                            // cells.
                            if (board.isEmpty()) {
                                if (level.getEndType() == EndType.EmptyBoard) {
                                    this.endLevel(MoveOutcome.Empty);
                                    return;
                                } else if (level.getEndType() == EndType.ClearAllJelly
                                        && !level.isAutoGenerate()) {
                                    this.endLevel(MoveOutcome.NotClearJelly);
                                    return;
                                } else if (level.getEndType() == EndType.ScoreTarget
                                        && score < level.getTargetScore()
                                        && !level.isAutoGenerate()) {
                                    this.endLevel(MoveOutcome.NotReachTargetScore);
                                    return;
                                }
                            }
                            // Each swap group is shifted with linear easing after every match that
                            // does not end the level. The loop variable shadows the cells field.
                            for (Array<CellData> cells : swapGroups) {
                                board.shiftCells(cells, true, Interpolation.linear);
                            }
                            resolveStuckBoard();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLand(TokenActor tokenActor) {
        running = false;
        if (!this.exploding) {
            ParticleEffectActor bombActor = new BombEffect(this, bombPool.obtain());
            boardLayer.addActor(bombActor);
            bombActor.setPosition(tokenActor.getX() + tokenActor.getOriginX(), tokenActor.getY() + tokenActor.getOriginY());
            app.sounds.play(SoundEffect.Bomb);
        }
    }

    /**
     * Returns the board's reshuffle result, which useSwap uses to decide whether to consume a
     * swap.
     */
    public boolean reshuffle() {
        return board.reshuffle();
    }

    /**
     * Returns whether the board showed a hint. useHint only charges a hint when this is true.
     */
    public boolean canHint() {
        return board.showHint();
    }

    @Override
    public void hide() {
        super.hide();
        pauseMenu.clearActions();
        pauseMenu.remove();
    }

    @Override
    public boolean keyDown(int keycode) {
        return super.keyDown(keycode);
    }
}
