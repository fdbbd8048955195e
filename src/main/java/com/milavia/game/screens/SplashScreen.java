/*
 * Loading screen: the constructor loads the splash atlas at once and lays out ten background slots
 * and ten blocks, show queues the game's graphics, particle effects, sounds and music on the
 * shared asset manager, and act steps that loading each frame. As progress grows, one more block
 * rises into its slot per tenth. When update reports everything loaded, the app is told, this
 * screen is disposed and the next screens are fetched.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.assets.loaders.ParticleEffectLoader.ParticleEffectParameter;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.milavia.a.a.Easing;
import com.milavia.game.MusicTrack;
import com.milavia.game.SoundEffect;

public class SplashScreen extends BaseScreen {
	private Array<Image> blockImages;
	private Array<Image> backgroundImages;
	private HorizontalGroup blockRow;
	private Object launched = new Object();
	private Image loadingImage;

	public SplashScreen() {
		super();
		app.assets.load("data/graphics/splash.atlas", TextureAtlas.class);
		// finishLoading blocks until the atlas is ready, so it can be fetched on the next line;
		// the loop below needs at least ten regions named block.
		app.assets.finishLoading();
		TextureAtlas atlas = app.assets.get("data/graphics/splash.atlas",
				TextureAtlas.class);
		AtlasRegion bg = atlas.findRegion("bg");
		Array<AtlasRegion> blocks = atlas.findRegions("block");
		blockImages = new Array<Image>();
		backgroundImages = new Array<Image>();
		blockRow = new HorizontalGroup();
		blockRow.space(10);
		addActor(blockRow);
		// Backgrounds sit inside the horizontal row, in row coordinates, while blocks are added to
		// the screen itself, in screen coordinates.
		for (int i = 0; i < 10; i++) {
			Image backgroundImage = new Image(bg);
			Image block = new Image(blocks.get(i));
			blockRow.addActor(backgroundImage);
			backgroundImages.add(backgroundImage);
			blockImages.add(block);
			addActor(block);
		}
		blockRow.pack();
		loadingImage = new Image(atlas.findRegion("loading"));
		addActor(loadingImage);
		onResize();
		setClearColor(0, 0, 0, 1);
	}

	@Override
	protected void onResize() {
		super.onResize();
		wrapActor(loadingImage).center().applyNow();
		wrapActor(blockRow).centerHorizontal().alignBelow(loadingImage, -20).applyNow();
		for (int i = 0; i < 10; i++) {
			Image background = backgroundImages.get(i);
			Image block = blockImages.get(i);
			// Each block takes its slot's screen x, the slot x plus the row x, and waits just
			// below the bottom edge.
			block.setPosition(background.getX() + blockRow.getX(),
					-blockImages.get(i).getHeight());
			// Subtracting the row's y puts each background fully below the screen as well, even
			// though it is in row coordinates.
			background
					.setY(-background.getHeight() - blockRow.getY());
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// one block rises for every tenth of the loading progress
		int showIndex = MathUtils.clamp(
				MathUtils.floor(app.assets.getProgress() * 10), 0, 9);
		// Progress 0.37 gives floor(3.7) = 3, so blocks 0 to 3 are launched; progress 1.0 gives
		// 10, clamped to 9.
		for (int i = 0; i <= showIndex; i++) {
			// The user object marks a launched block so it rises only once; it climbs by the row's
			// y plus its own height, ending level with the row.
			if (blockImages.get(i).getUserObject() == null) {
				Image block = blockImages.get(i);
				block.setY(-block.getHeight());
				block.setUserObject(launched);
				block.addAction(Actions.moveBy(0, blockRow.getY() + block.getHeight(), .5f, Easing.SLIDE));
			}
		}
		// update loads a step per call and returns true only once everything queued has loaded.
		if (app.assets.update()) {
			app.onAssetsLoaded();
			dispose();
			getScreen(BoardScreen2.class);
			findScreen(MainMenuScreen.class);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void show() {
		super.show();
		for (int i = 0; i < backgroundImages.size; i++) {
			Image bg = backgroundImages.get(i);
			// Same off-screen start as onResize, then each slot rises to row y 0, staggered by 0.1
			// seconds.
			bg.setY(-blockRow.getY() - bg.getHeight());
			bg.addAction(Actions.delay(i * 0.1f, Actions.moveBy(0, blockRow.getY() + bg.getHeight(), 0.5f, Easing.SLIDE)));
		}
		app.assets.load("data/graphics/pack.json", Skin.class);
		// Particle effects take their images from the pack atlas, and the background texture is
		// filtered linearly for both shrinking and enlarging.
		ParticleEffectParameter effectParams = new ParticleEffectParameter();
		effectParams.atlasFile = "data/graphics/pack.atlas";
		TextureParameter textureParams = new TextureParameter();
		textureParams.minFilter = Texture.TextureFilter.Linear;
		textureParams.magFilter = Texture.TextureFilter.Linear;
		app.assets.load("data/graphics/background.jpg", Texture.class, textureParams);

		app.assets.load("data/graphics/animal.atlas", TextureAtlas.class);
		app.assets.load("data/graphics/stars.p", ParticleEffect.class, effectParams);
		app.assets.load("data/graphics/explode.p", ParticleEffect.class, effectParams);
		app.assets.load("data/graphics/jelly.p", ParticleEffect.class, effectParams);
		app.assets.load("data/graphics/bomb.p", ParticleEffect.class, effectParams);
		app.assets.load("data/graphics/khoi.p", ParticleEffect.class, effectParams);

		// Queues one sound per SoundEffect and one music per MusicTrack, each under its path.
		for (SoundEffect value : SoundEffect.values())
			app.assets.load(value.path, Sound.class);

		for (MusicTrack track : MusicTrack.values())
			app.assets.load(track.path, Music.class);
	}
}
