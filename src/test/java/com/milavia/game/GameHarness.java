/*
 * Every test shares one headless application, made on the first launch with a mocked GL and an
 * 800x480 graphics spy, and one RecordingNet. Each launch resets the net, the platform log and the
 * exit flag, and optionally wipes saved progress and the ad cache. It then builds a new
 * PikachuGame, calls create, and runs frames until the main menu has slid in. A frame delivers
 * queued net answers, runs posted runnables, advances tweens and renders the screen, all on the
 * calling thread.
 */
package com.milavia.game;

import static org.mockito.Answers.CALLS_REAL_METHODS;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.milavia.game.screens.MainMenuScreen;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Starts PikachuGame on the headless backend with a mocked GL, as the desktop launcher does, and
 * drives it frame by frame from the test's thread. Requests go to a recording Net that answers
 * from its map (no answer: the request fails), and the platform services are recorded.
 */
public final class GameHarness {
	public static final float FRAME = 1 / 60f;
	/**
	 * Shared by every test and reset on each launch, so a test sees only its own game's requests.
	 */
	public static final RecordingNet net = new RecordingNet();
	public static final List<String> platformCalls = new ArrayList<>();
	/**
	 * Set instead of quitting whenever anything calls Gdx.app.exit.
	 */
	public static boolean exited;
	private static HeadlessApplication application;

	private GameHarness() {
	}

	/** A new game with no saved progress, with no server to answer it. */
	public static PikachuGame start() {
		return launch(true, Map.of());
	}

	/** A new game with no saved progress, whose requests get these answers by URL. */
	public static PikachuGame start(Map<String, String> answers) {
		return launch(true, answers);
	}

	/** A new game on the progress and the ad cache the last one saved. */
	public static PikachuGame restart() {
		return launch(false, Map.of());
	}

	private static PikachuGame launch(boolean fresh, Map<String, String> answers) {
		if (application == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// A negative rate keeps the backend's own loop from rendering, so frames come only
			// from the test thread.
			config.updatesPerSecond = -1;
			try {
				// A new temporary directory per run, given relative to the home directory that
				// relativize measures from, so runs never share saved preferences.
				config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
						.relativize(Files.createTempDirectory("pikachu-prefs")).toString();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			// The listener does nothing: the game is driven by hand, not by the backend.
			application = new HeadlessApplication(new ApplicationAdapter() {
			}, config) {
				@Override
				public void exit() {
					exited = true;
				}
			};
			// stub only: a mock that recorded every GL call would fill the memory in long runs
			GL20 gl = mock(GL20.class, withSettings().stubOnly());
			// Nonzero handles and a status of 1 let shader creation and the compile and link
			// checks pass, so SpriteBatch can build its shader on the mock.
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
			// Only the link status is answered for programs; other program queries leave the
			// buffer untouched.
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
			Gdx.gl = gl;
			Gdx.gl20 = gl;
			// the launcher's 800x480 window
			Graphics graphics = mock(MockGraphics.class, withSettings().spiedInstance(Gdx.graphics)
					.defaultAnswer(CALLS_REAL_METHODS).stubOnly());
			doReturn(800).when(graphics).getWidth();
			doReturn(480).when(graphics).getHeight();
			Gdx.graphics = graphics;
		}
		// Reassigned on every launch, so the recording net is the one in use.
		Gdx.net = net;
		if (fresh) {
			// Fresh starts clear progress and delete the ad config cache. restart skips this, so
			// the next game reads what the last one saved.
			Gdx.app.getPreferences("pikachu").clear();
			Gdx.app.getPreferences("pikachu").flush();
			Gdx.files.local("adsv2.txt").delete();
		}
		// Answers are added after the reset, so the new game's first requests already find them.
		net.reset();
		net.answers.putAll(answers);
		platformCalls.clear();
		exited = false;
		PikachuGame game = new PikachuGame(new PlatformServices() {
			@Override
			public void showLeaderboard(int board) {
				platformCalls.add("leaderboard " + board);
			}

			@Override
			public void showAchievements() {
				platformCalls.add("achievements");
			}

			@Override
			public void showInterstitial() {
				platformCalls.add("interstitial");
			}
		});
		// create is called directly; the game's own render is never used, and frame takes its
		// place.
		game.create();
		// Throws after 20 seconds of real time if the menu never appears.
		stepUntil(game, () -> game.getScreen() instanceof MainMenuScreen);
		// the menu slides in
		step(game, 1.5f);
		return game;
	}

	/** One frame, as PikachuGame.render runs it, with a fixed delta. */
	public static void frame(PikachuGame game) {
		frame(game, FRAME);
	}

	private static void frame(PikachuGame game, float delta) {
		// Answers queued by earlier requests arrive first, then postRunnable work, then tweens and
		// drawing; the last two follow the order PikachuGame.render uses.
		net.deliver();
		application.executeRunnables();
		game.tweens.update(delta);
		game.getScreen().render(delta);
	}

	/** Frames for that long; long waits take tenth-of-a-second frames. */
	public static void step(PikachuGame game, float seconds) {
		// Example: 31 seconds run about 310 frames of 0.1 seconds, and 1 second about 60 frames of
		// FRAME; float sums may add one more frame.
		float delta = seconds > 5 ? 0.1f : FRAME;
		for (float t = 0; t < seconds; t += delta) {
			frame(game, delta);
		}
	}

	public static void stepUntil(PikachuGame game, BooleanSupplier done) {
		// The deadline is wall-clock time, so a slow machine runs fewer frames before it.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			frame(game);
			Thread.yield();
		}
	}

	/** A tap on the middle of the actor, through its stage's input. */
	public static void click(Actor actor) {
		Stage stage = actor.getStage();
		// The actor's centre, turned from stage coordinates into screen coordinates, whose y runs
		// downward as Stage.touchDown expects.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(p);
		// Pointer 0 and button 0; a down and an up at the same point make a click.
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** The first actor on the stage, or inside its groups, that the test accepts. */
	@SuppressWarnings("unchecked")
	public static <T extends Actor> T find(Stage stage, Class<T> type, Predicate<T> test) {
		// Breadth first: top-level actors come before their children, in stage order.
		Array<Actor> queue = new Array<>(stage.getActors());
		while (queue.size > 0) {
			Actor actor = queue.removeIndex(0);
			if (type.isInstance(actor) && test.test((T) actor)) {
				return (T) actor;
			}
			if (actor instanceof Group) {
				queue.addAll(((Group) actor).getChildren());
			}
		}
		return null;
	}

	/** The text button with that text. */
	public static TextButton button(Stage stage, String text) {
		return find(stage, TextButton.class, b -> b.getText().toString().equals(text));
	}

	/** Records requests and opened pages; answers each request on the next frame. */
	public static final class RecordingNet implements Net {
		public final List<Net.HttpRequest> requests = new ArrayList<>();
		public final List<String> opened = new ArrayList<>();
		public final Map<String, String> answers = new HashMap<>();
		/** The status an answer comes with, by URL; 200 when not named. */
		public final Map<String, Integer> statuses = new HashMap<>();
		private final List<Runnable> pending = new ArrayList<>();

		void reset() {
			requests.clear();
			opened.clear();
			answers.clear();
			statuses.clear();
			pending.clear();
		}

		public List<String> urls() {
			List<String> urls = new ArrayList<>();
			for (Net.HttpRequest request : requests) {
				urls.add(request.getUrl());
			}
			return urls;
		}

		void deliver() {
			// Copied and cleared first, so requests made while answering wait for the next frame.
			List<Runnable> now = new ArrayList<>(pending);
			pending.clear();
			for (Runnable r : now) {
				r.run();
			}
		}

		@Override
		public void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener) {
			requests.add(request);
			// Body and status are fixed at send time; later changes to answers affect only later
			// requests.
			String body = answers.get(request.getUrl());
			HttpStatus status = new HttpStatus(statuses.getOrDefault(request.getUrl(), 200));
			pending.add(() -> {
				// A failure also arrives only on delivery, never during the send.
				if (body == null) {
					listener.failed(new IOException("no server"));
				} else {
					Net.HttpResponse response = mock(Net.HttpResponse.class);
					// Bytes come back through ISO-8859-1, the same charset the tests use to pack
					// image bytes into strings.
					byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
					// The mock answers status, text and stream; any other response call returns a
					// Mockito default.
					when(response.getStatus()).thenReturn(status);
					when(response.getResultAsString()).thenReturn(body);
					when(response.getResultAsStream()).thenReturn(new ByteArrayInputStream(bytes));
					listener.handleHttpResponse(response);
				}
			});
		}

		@Override
		public void cancelHttpRequest(Net.HttpRequest request) {
		}

		@Override
		public ServerSocket newServerSocket(Protocol protocol, String hostname, int port, ServerSocketHints hints) {
			throw new UnsupportedOperationException();
		}

		@Override
		public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
			throw new UnsupportedOperationException();
		}

		@Override
		public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) {
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean openURI(String uri) {
			// Nothing is opened; the URI is only recorded and reported as opened.
			opened.add(uri);
			return true;
		}
	}
}
