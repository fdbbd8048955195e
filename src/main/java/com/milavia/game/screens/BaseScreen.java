/*
 * Abstract base that makes each screen both a scene2d Stage and a libGDX Screen, built on the
 * app's shared viewport and batch. Input passes through a multiplexer that offers each event to
 * the app's shared stage before this screen. Each render clears to the configured color, then
 * updates and draws this screen and then the shared stage. A resize calls the onResize hook only
 * when the world size really changes, and an unhandled ESC or Back key returns to the previous
 * screen.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.milavia.game.PikachuGame;

/**所有屏幕的基类*/
public abstract class BaseScreen extends Stage implements Screen {

	/**
	 * The constructor replaces the -1 with the stage's starting size, so a first resize that keeps
	 * that size does not fire onResize.
	 */
	private float lastWidth = -1;
	private float lastHeight = -1;
	private float clearRed = 0;
	private float clearGreen = 0.4f;
	private float clearBlue = 1;
	private float clearAlpha = 1;
	protected PikachuGame app = PikachuGame.getInstance();

	public BaseScreen() {
		super(PikachuGame.getInstance().viewport, PikachuGame.getInstance().batch);
		lastWidth = getWidth();
		lastHeight = getHeight();
		// The shared stage is added first, so it sees each event first; an event it handles never
		// reaches this screen.
		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(app.stage);
		multiplexer.addProcessor(this);
	}

	private void checkResize() {
		if (getWidth() != lastWidth || getHeight() != lastHeight) {
			lastWidth = getWidth();
			lastHeight = getHeight();
			onResize();
		}
	}

	/**设置清屏后的背景色
	 * @return this
	 */
	public BaseScreen setClearColor(float r, float g, float b, float a) {
		this.clearRed = r;
		this.clearGreen = g;
		this.clearBlue = b;
		this.clearAlpha = a;
		return this;
	}

	/**
	 * 根据类型查找屏幕对象
	 */
	public <T extends BaseScreen> T findScreen(Class<T> type) {
		return app.screens.find(type);
	}

	/**
	 * 用对齐辅助对象包装组件
	 */
	public ActorAligner wrapActor(Actor actor) {
		return ActorAligner.obtain(actor, this);
	}

	protected void onResize() {

	}

	public <T extends BaseScreen> T getScreen(Class<T> type) {
		return app.screens.get(type);
	}

	protected void goBack() {
	    app.screens.goBack();
	}
	
	@Override
	public void dispose() {
		app.screens.remove(getClass());
	}

	@Override
	public void hide() {

	}

	/**
	 * 按下返回键或ESC键且未被处理时，返回上一个界面
	 */
	@Override
	public boolean keyDown(int keycode) {
		// Stage.keyDown first offers the key to the focused actor; only a key left unhandled leads
		// to goBack, and it then counts as handled.
		boolean handled = super.keyDown(keycode);
		if (!handled && (keycode == Keys.ESCAPE || keycode == Keys.BACK)) {
			goBack();
			handled = true;
		}
		return handled;
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(clearRed, clearGreen, clearBlue, clearAlpha);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Acting and drawing the shared stage last puts its actors on top of this screen.
		act(delta);
		draw();
		app.stage.act(delta);
		app.stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// The viewport must update first, because checkResize reads the new world size.
		getViewport().update(width, height, true);
		app.stage.resizeAd(width, height);
		checkResize();
	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {
		// Catching the back key turns Android's Back into Keys.BACK events for keyDown.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(multiplexer);
		app.onPauseChanged(true);
	}
	
	private InputMultiplexer multiplexer;
}
