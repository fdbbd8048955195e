package com.milavia.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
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

/**
 * Starts PikachuGame on the headless backend with a mocked GL, as the desktop launcher does, and
 * drives it frame by frame from the test's thread. Requests go to a recording Net that answers
 * from its map (no answer: the request fails), and the platform services are recorded.
 */
public final class GameHarness {
	public static final float FRAME = 1 / 60f;
	public static final RecordingNet net = new RecordingNet();
	public static final List<String> platformCalls = new ArrayList<>();
	public static boolean exited;
	private static HeadlessApplication application;

	private GameHarness() {
	}

	/** A new game with no saved progress. */
	public static PikachuGame start() {
		return launch(true);
	}

	/** A new game on the progress the last one saved. */
	public static PikachuGame restart() {
		return launch(false);
	}

	private static PikachuGame launch(boolean fresh) {
		if (application == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			try {
				config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
						.relativize(Files.createTempDirectory("pikachu-prefs")).toString();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			application = new HeadlessApplication(new ApplicationAdapter() {
			}, config) {
				@Override
				public void exit() {
					exited = true;
				}
			};
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
			doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
			Gdx.gl = gl;
			Gdx.gl20 = gl;
		}
		Gdx.net = net;
		if (fresh) {
			Gdx.app.getPreferences("pikachu").clear();
			Gdx.app.getPreferences("pikachu").flush();
			Gdx.files.local("adsv2.txt").delete();
		}
		net.reset();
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
		game.create();
		game.resize(800, 480);
		stepUntil(game, () -> game.getScreen() instanceof MainMenuScreen);
		return game;
	}

	/** One frame, as PikachuGame.render runs it, with a fixed delta. */
	public static void frame(PikachuGame game) {
		net.deliver();
		application.executeRunnables();
		game.stats.update(FRAME);
		game.getScreen().render(FRAME);
	}

	public static void step(PikachuGame game, float seconds) {
		for (float t = 0; t < seconds; t += FRAME) {
			frame(game);
		}
	}

	public static void stepUntil(PikachuGame game, BooleanSupplier done) {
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
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(p);
		stage.touchDown((int) p.x, (int) p.y, 0, 0);
		stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** Records requests and opened pages; answers each request on the next frame. */
	public static final class RecordingNet implements Net {
		public final List<Net.HttpRequest> requests = new ArrayList<>();
		public final List<String> opened = new ArrayList<>();
		public final Map<String, String> answers = new HashMap<>();
		private final List<Runnable> pending = new ArrayList<>();

		void reset() {
			requests.clear();
			opened.clear();
			answers.clear();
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
			List<Runnable> now = new ArrayList<>(pending);
			pending.clear();
			for (Runnable r : now) {
				r.run();
			}
		}

		@Override
		public void sendHttpRequest(Net.HttpRequest request, Net.HttpResponseListener listener) {
			requests.add(request);
			String body = answers.get(request.getUrl());
			pending.add(() -> {
				if (body == null) {
					listener.failed(new IOException("no server"));
				} else {
					Net.HttpResponse response = mock(Net.HttpResponse.class);
					byte[] bytes = body.getBytes(StandardCharsets.ISO_8859_1);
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
			opened.add(uri);
			return true;
		}
	}
}
