/*
 * Stand-in for the phone's game and ad services (leaderboards, achievements, interstitial ads),
 * which a desktop does not have: it logs each request and shows nothing.
 */
package com.milavia.game.desktop;

import com.badlogic.gdx.Gdx;
import com.milavia.game.PlatformServices;

public class DesktopPlatformServices implements PlatformServices {
	@Override
	public void showLeaderboard(int board) {
		Gdx.app.log("platform", "showLeaderboard " + board);
	}

	@Override
	public void showAchievements() {
		Gdx.app.log("platform", "showAchievements");
	}

	@Override
	public void showInterstitial() {
		Gdx.app.log("platform", "showInterstitial");
	}
}
