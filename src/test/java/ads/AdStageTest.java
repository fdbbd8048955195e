/*
 * Runs the whole game through GameHarness, with the ad server's answers read from files under
 * ../stubs/adserver. It checks what AdStage does with them: the cached config and fetched images,
 * icons taking turns with impression and click tracking, hiding during play, retries after a bad
 * or missing answer, reuse of cached files, file naming, and the exit panel on back.
 */
package ads;

import static com.milavia.game.GameHarness.click;
import static com.milavia.game.GameHarness.net;
import static com.milavia.game.GameHarness.step;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.milavia.game.GameHarness;
import com.milavia.game.PikachuGame;
import com.milavia.game.screens.BaseScreen;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** AdStage as PikachuGame creates it, answered with the stand-in server's inventory and images. */
class AdStageTest {
	static final String CONFIG = "http://adserver.example/Ads2/index.php";
	static final Path SERVER = Path.of("../stubs/adserver");
	static final String BASE = "http://adserver.example";

	static Map<String, String> server() throws IOException {
		Map<String, String> answers = new HashMap<>();
		// The config file refers to {base}, so every image and tracking URL it lists falls under
		// BASE, which the harness can answer.
		answers.put(CONFIG, Files.readString(SERVER.resolve("ads.json")).replace("{base}", BASE));
		for (String image : new String[] {"icon1.png", "icon2.png", "exit1.png", "exit2.png"}) {
			// Image bytes go in as ISO-8859-1 text, which maps each byte to one char. RecordingNet
			// turns them back with the same charset, so the bytes arrive unchanged.
			answers.put(BASE + "/images/" + image,
					new String(Files.readAllBytes(SERVER.resolve("images").resolve(image)), StandardCharsets.ISO_8859_1));
		}
		return answers;
	}

	static Image icon(PikachuGame game) {
		// The ad icon is taken to be the stage's first actor.
		return (Image) game.stage.getActors().first();
	}

	@Test
	void aConfigAnswerIsCachedItsImagesFetchedAndItsIconsShownInTurnAndOpened() throws IOException {
		PikachuGame game = GameHarness.start(server());
		step(game, 1f);
		assertTrue(Gdx.files.local("adsv2.txt").exists());
		assertEquals(2, game.stage.pendingAds.size);
		assertTrue(net.urls().containsAll(server().keySet()));
		assertTrue(icon(game).isVisible());
		// After one second, only the first ad's icon has been shown.
		assertTrue(net.urls().contains(BASE + "/track/impression?ad=1&kind=icon"));
		assertFalse(net.urls().contains(BASE + "/track/impression?ad=2&kind=icon"));
		// After 10.5 more seconds, the second ad's icon has taken its turn.
		step(game, 10.5f);
		assertTrue(net.urls().contains(BASE + "/track/impression?ad=2&kind=icon"));
		// The click opens the icon currently on screen, which is the second ad.
		click(icon(game));
		assertEquals("https://play.google.com/store/apps/details?id=EXAMPLE_AD_2", net.opened.get(0));
		// The click's tracking request goes out within the next frames.
		step(game, 0.1f);
		assertTrue(net.urls().contains(BASE + "/track/click?ad=2&kind=icon"));
	}

	@Test
	void theIconHidesDuringPlayAndMovesTopRightWhenPaused() throws IOException {
		PikachuGame game = GameHarness.start(server());
		step(game, 1f);
		Image icon = icon(game);
		// Unpaused play hides the icon. Pausing brings it back, and TopRight moves it to the
		// stage's right edge after a frame.
		game.onPauseChanged(false);
		assertFalse(icon.isVisible());
		game.onPauseChanged(true);
		game.stage.setAdPosition(AdPosition.TopRight);
		step(game, 0.1f);
		assertTrue(icon.isVisible());
		assertEquals(game.stage.getWidth(), icon.getX() + icon.getWidth());
	}

	@Test
	void anEmptyOrBadOrRefusedAnswerLeavesNoAdsUntilARetryAndACacheStillServes() throws IOException {
		// The three answers are no ads, not JSON, and a refusal. The harness has already run
		// frames up to the menu, so each answer has been handled.
		for (String answer : new String[] {"{\"success\":true,\"ads\":[]}", "not json", "{\"success\":false}"}) {
			PikachuGame game = GameHarness.start(Map.of(CONFIG, answer));
			assertFalse(game.stage.configLoaded);
			assertNull(game.stage.pendingAds);
			assertFalse(icon(game).isVisible());
		}
		PikachuGame game = GameHarness.start();
		// With no server, 31 seconds of 0.1-second frames see the config asked for twice: once at
		// the start and once as a retry.
		step(game, 31f);
		assertEquals(2, net.urls().stream().filter(CONFIG::equals).count());

		// This fresh game saves the config cache and the images. restart keeps them and has no
		// server, so the loaded config and the visible icon come from the cache.
		GameHarness.start(server());
		game = GameHarness.restart();
		assertTrue(game.stage.configLoaded);
		assertEquals(2, game.stage.pendingAds.size);
		step(game, 1f);
		assertTrue(icon(game).isVisible());
	}

	@Test
	void anImageThatFailsToLoadIsFetchedAgainAndAnErrorAnswerKeepsTheCachedOne() throws IOException {
		String icon1 = BASE + "/images/icon1.png";
		Map<String, String> answers = server();
		// A body that is not an image makes the stage fetch icon1 again within the first second.
		answers.put(icon1, "not an image");
		PikachuGame game = GameHarness.start(answers);
		step(game, 1f);
		assertTrue(net.urls().stream().filter(icon1::equals).count() > 1);

		// The cached image file is written before the server answers; icon1 then answers with a
		// 404.
		game = GameHarness.start();
		byte[] image = Files.readAllBytes(SERVER.resolve("images/icon1.png"));
		Gdx.files.local("1_icon1.png").writeBytes(image, false);
		net.answers.putAll(server());
		net.answers.put(icon1, "not found");
		net.statuses.put(icon1, 404);
		// This is long enough for the config to be asked for again and to reach the server.
		step(game, 31f);
		// The texture comes from the cached file, and the 404 body did not overwrite it.
		assertTrue(game.stage.assetManager.isLoaded("1_icon1.png", Texture.class));
		assertArrayEquals(image, Gdx.files.local("1_icon1.png").readBytes());
	}

	@Test
	void theEmailIsSentOverHttps() {
		GameHarness.start().stage.sendEmail("player@example.com");
		assertTrue(net.urls().get(net.urls().size() - 1).startsWith("https://"));
	}

	@Test
	void localFileNamesJoinTheAdIdAndTheImageName() {
		PikachuGame game = GameHarness.start();
		AdItem item = new AdItem();
		item.adId = 7;
		item.iconImageUrl = "http://host/a/b/icon.png";
		// Both a slash and a backslash end the path before the image name.
		item.exitImageUrl = "c:\\ads\\exit.png";
		assertEquals("7_icon.png", game.stage.iconFileName(item));
		assertEquals("7_exit.png", game.stage.exitFileName(item));
	}

	@Test
	void backOnTheMenuShowsTheExitPanelWhoseButtonsOpenTheAdStayOrLeave() throws IOException {
		PikachuGame game = GameHarness.start(server());
		step(game, 1f);
		BaseScreen menu = (BaseScreen) game.getScreen();
		// BACK on the menu, the first screen, brings up the exit panel.
		menu.keyDown(Keys.BACK);
		step(game, 1f);
		AdPanel panel = GameHarness.find(game.stage, AdPanel.class, p -> true);
		// The first ad's exit image is set and its impression is tracked.
		assertNotNull(panel.exitImage.getDrawable());
		assertTrue(net.urls().contains(BASE + "/track/impression?ad=1&kind=exit"));
		click(panel.tertiaryButton);
		step(game, 1f);
		assertEquals("https://play.google.com/store/apps/details?id=EXAMPLE_AD_1", net.opened.get(0));
		assertTrue(net.urls().contains(BASE + "/track/click?ad=1&kind=exit"));
		assertNull(panel.getStage());

		menu.keyDown(Keys.BACK);
		step(game, 1f);
		// Stay closes the panel without leaving; Exit calls Gdx.app.exit, which the harness
		// records in exited.
		click(panel.secondaryButton);
		step(game, 1f);
		assertNull(panel.getStage());
		assertFalse(GameHarness.exited);
		menu.keyDown(Keys.BACK);
		step(game, 1f);
		click(panel.primaryButton);
		assertTrue(GameHarness.exited);
	}
}
