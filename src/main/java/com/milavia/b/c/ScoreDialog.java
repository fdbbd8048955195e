/*
 * Score dialog with up to three animated stars, score and best labels, and home, leader and replay
 * buttons. Each star image is a child of the dialog itself and is tied to a slot image in a row
 * inside the content table. showResult fills the labels, packs, shows the dialog and moves each
 * hidden star onto its slot. After the slide-in, onShown animates the earned stars in turn, each
 * ending in a combo sound and a particle burst. After hiding, the clicked button leads to onHome,
 * onLeader or onReplay; the leader button instead keeps the dialog open.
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

public class ScoreDialog extends BaseDialog {
    PikachuGame app;
    /**
     * Initial capacity 3, with at most 9 freed effects kept; the combo listener draws from it.
     */
    ParticleEffectPool particlePool;
    private int earnedStars;
    private CenteredImage[] starImages;
    private Button homeButton;
    private Button replayButton;
    private Button leaderButton;
    private Label scoreLabel;
    private Label bestLabel;
    public ScoreDialog(Skin skin, ParticleEffect particleEffect) {
        super("Success!", skin);
        app = PikachuGame.getInstance();
        HorizontalGroup group = new HorizontalGroup();
        particlePool = new ParticleEffectPool(particleEffect, 3, 3 * 3);
        starImages = new CenteredImage[3];
        Array<TextureAtlas.AtlasRegion> regions = skin.getAtlas().findRegions("stars");
        for (int i = 0; i < starImages.length; i++) {
            // Region 1 is the slot drawn in the row; region 0 is the star shown over it, and the
            // star keeps its slot as its user object.
            CenteredImage slot = new CenteredImage(regions.get(1));
            group.addActor(slot);
            starImages[i] = new CenteredImage(regions.get(0));
            starImages[i].setUserObject(slot);
        }
        group.space(20f);
        for (int i = 0; i < starImages.length; i++) {
            // The stars belong to the dialog, not the table, so their position and scale never
            // change the layout.
            addActor(starImages[i]);
        }
        group.pack();

        Table contentTable = getContentTable();
        contentTable.add(group);

        contentTable.row();
        scoreLabel = contentTable.add("Score: ").left().getActor();
        contentTable.row();
        bestLabel = contentTable.add("Best: ").left().getActor();
        homeButton = new Button(skin, "home");
        leaderButton = new Button(skin, "leader");
        replayButton = new Button(skin, "replay");
        button(homeButton, homeButton);
        button(leaderButton, leaderButton);
        button(replayButton, replayButton);
    }

    public Dialog showResult(Stage stage, int score, int bestScore, int stars) {
        earnedStars = stars;
        // Counts other than 1 to 3 leave the previous message in place.
        if (stars == 1) {
            setMessage("Good!");
        } else if (stars == 2) {
            setMessage("Great!");
        } else if (stars == 3) {
            setMessage("Awesome!");
        }
        scoreLabel.setText("Score: " + score);
        bestLabel.setText("Best: " + bestScore);
        // Packing before show lets show center the dialog on its final size.
        pack();
        Dialog dialog = super.show(stage);
        // position the stars
        Vector2 position = Pools.obtain(Vector2.class);
        for (int i = 0; i < starImages.length; i++) {
            // Stars stay hidden until onShown reveals the earned ones.
            starImages[i].setVisible(false);
            CenteredImage slot = (CenteredImage) starImages[i].getUserObject();
            position.set(0,0);
            // Maps the slot's origin into dialog coordinates, the space the stars live in, after
            // layout is done.
            position = slot.localToAscendantCoordinates(this, position);
            starImages[i].setPosition(position.x, position.y);
        }
        Pools.free(position);
        return dialog;
    }

    protected void onHome() { }

    protected void onLeader() { }

    protected void onReplay() { }

    @Override
    protected void onResult(Object object) {
        super.onResult(object);
        if (object == homeButton) {
            onHome();
        } else if (object == leaderButton) {
            onLeader();
        } else if (object == replayButton) {
            onReplay();
        } else {
            // A null result from the back key counts as home.
            onHome();
        }
    }

    @Override
    protected void onShown() {
        super.onShown();
        Timeline stars = Timeline.createSequence().beginParallel();
        for (int i = 0; i < starImages.length; i++) {
            // Only the first earnedStars indices animate; with 2 stars, indices 0 and 1 animate
            // and index 2 stays hidden.
            if (i < earnedStars) {
                starImages[i].setVisible(true);
                starImages[i].getColor().a = 0f;
                // Each earned star starts transparent at three times its size. Two 0.5 s tweens
                // run together toward targets (1, 1) and 1, delayed 0.2 s per index, so with 3
                // stars they start at 0, 0.2 and 0.4 s and the last one ends at 0.9 s.
                starImages[i].setScale(3f);
                stars.push(Timeline.createSequence().beginParallel()
                    .push(Tween.to(starImages[i], 3, 0.5f).target(1f, 1f))
                    .push(Tween.to(starImages[i],5, 0.5f).target(1f)).end()
                    .setUserData(starImages[i])
                    .setCallback(new ScoreComboListener(this))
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
        // cancel keeps the Dialog from hiding after this click, so the leader action runs while
        // the dialog stays shown.
        if (object == leaderButton) {
            cancel();
            onLeader();
        }
    }
}
