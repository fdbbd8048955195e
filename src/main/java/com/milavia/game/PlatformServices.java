/*
 * PikachuGame only forwards to these methods; the test harness records each call as text.
 */
package com.milavia.game;

/**
 * The phone's game and ad services that the launcher hands to the game: leaderboards,
 * achievements and interstitial ads.
 */
public interface PlatformServices {
	void showLeaderboard(int board);

	void showAchievements();

	void showInterstitial();
}
