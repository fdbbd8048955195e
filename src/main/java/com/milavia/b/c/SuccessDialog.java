/*
 * Level success dialog with up to three stars, score, bonus, total and best labels, and level,
 * leader, replay and play buttons. Star images are children of the dialog, each tied to a slot
 * image in a row of the content table. showResult fills the labels, packs, shows the dialog and
 * moves each hidden star onto its slot. When the slide-in ends, onShown brings in the earned stars
 * one by one, each triggering a combo sound and a particle effect. After hiding, the clicked
 * button picks onLevel, onLeader, onReplay or onPlay, while leader keeps the dialog open.
 */
package com.milavia.b.c;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pools;
import com.milavia.game.PikachuGame;
import com.milavia.game.ui.CenteredImage;

public class SuccessDialog extends BaseDialog {
    PikachuGame app;
    ParticleEffectPool particlePool;
    private int earnedStars;
    private CenteredImage[] starImages;
    private Button playButton;
    private Button replayButton;
    private Button leaderButton;
    private Button levelButton;
    private Label scoreLabel;
    private Label bonusLabel;
    private Label totalLabel;
    private Label bestLabel;
    public SuccessDialog(Skin skin, ParticleEffect particleEffect) {
        super("Success!", skin);
        app = PikachuGame.getInstance();
        HorizontalGroup group = new HorizontalGroup();
        // Initial capacity 3 and at most 9 freed effects kept; the combo listener obtains effects
        // from it.
        particlePool = new ParticleEffectPool(particleEffect, 3, 3 * 3);
        starImages = new CenteredImage[3];
        Array<TextureAtlas.AtlasRegion> regions = skin.getAtlas().findRegions("stars");
        for (int i = 0; i < starImages.length; i++) {
            // Region 1 is the slot in the row; region 0 is the star drawn over it, and the star
            // keeps its slot as its user object.
            CenteredImage slot = new CenteredImage(regions.get(1));
            group.addActor(slot);
            starImages[i] = new CenteredImage(regions.get(0));
            starImages[i].setUserObject(slot);
        }
        group.space(20f);
        for (int i = 0; i < starImages.length; i++) {
            // The stars are the dialog's own children, outside the table, so scaling them never
            // changes the layout.
            addActor(starImages[i]);
        }
        group.pack();

        Table contentTable = getContentTable();
        contentTable.add(group);

        contentTable.row();
        scoreLabel = contentTable.add("Score: ").left().getActor();
        contentTable.row();
        bonusLabel = contentTable.add("Bonus: ").left().getActor();
        contentTable.row();
        totalLabel = contentTable.add("Total: ").left().getActor();
        contentTable.row();
        bestLabel = contentTable.add("Best: ").left().getActor();
        levelButton = new Button(skin, "level");
        leaderButton = new Button(skin, "leader");
        replayButton = new Button(skin, "replay");
        playButton = new Button(skin, "play");
        button(levelButton, levelButton);
        button(leaderButton, leaderButton);
        button(replayButton, replayButton);
        button(playButton, playButton);
    }

    public Dialog showResult(Stage stage, int score, int bonus, int bestScore, int stars) {
        earnedStars = stars;
        // Star counts outside 1 to 3 keep whatever message was set before.
        if (stars == 1) {
            setMessage("Good!");
        } else if (stars == 2) {
            setMessage("Great!");
        } else if (stars == 3) {
            setMessage("Awesome!");
        }
        scoreLabel.setText("Score: " + score);
        bonusLabel.setText("Bonus: " + bonus);
        // Total is score plus bonus.
        totalLabel.setText("Total: " + (score + bonus));
        bestLabel.setText("Best: " + bestScore);
        // Packing first lets show center the dialog on its final size.
        pack();
        Dialog dialog = super.show(stage);
        // position the stars
        Vector2 position = Pools.obtain(Vector2.class);
        for (int i = 0; i < starImages.length; i++) {
            // Stars stay hidden until onShown reveals the earned ones.
            starImages[i].setVisible(false);
            CenteredImage slot = (CenteredImage) starImages[i].getUserObject();
            position.set(0,0);
            // Converts the slot's origin into the dialog's coordinates, where the stars are
            // placed.
            position = slot.localToAscendantCoordinates(this, position);
            starImages[i].setPosition(position.x, position.y);
        }
        Pools.free(position);
        return dialog;
    }

    protected void onLevel() { }

    protected void onPlay() { }

    protected void onLeader() { }

    protected void onReplay() { }

    @Override
    protected void onResult(Object object) {
        super.onResult(object);
        if (object == levelButton) {
            onLevel();
        } else if (object == leaderButton) {
            onLeader();
        } else if (object == replayButton) {
            onReplay();
        } else if (object == playButton) {
            onPlay();
        } else {
            // A null result, as the back key leaves, falls back to the level action.
            onLevel();
        }
    }

    @Override
    protected void onShown() {
        super.onShown();
        Timeline stars = Timeline.createSequence().beginParallel();
        for (int i = 0; i < starImages.length; i++) {
            // Only indices below earnedStars animate; with 2 stars, indices 0 and 1 appear and
            // index 2 stays hidden.
            if (i < earnedStars) {
                starImages[i].setVisible(true);
                starImages[i].getColor().a = 0f;
                // The star starts transparent at triple size; its two 0.5 s tweens toward (1, 1)
                // and 1 run together, delayed 0.2 s per index, so three stars begin at 0, 0.2 and
                // 0.4 s.
                starImages[i].setScale(3f);
                stars.push(Timeline.createSequence().beginParallel()
                    .push(Tween.to(starImages[i], 3, 0.5f).target(1f, 1f))
                    .push(Tween.to(starImages[i],5, 0.5f).target(1f)).end()
                    .setUserData(starImages[i])
                    .setCallback(new ComboListener(this))
                    .delay(0.2f * i));
            } else {
                starImages[i].setVisible(false);
            }
        }
        stars.end().start(app.tweens);
    }

    @Override
    protected void result(Object object) {
        super.result(object);
        // cancel stops the Dialog from hiding after this click, so the leader action runs with the
        // dialog still shown.
        if (object == leaderButton) {
            cancel();
            onLeader();
        }
    }
}
