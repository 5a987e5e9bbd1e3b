/*
 * Checks the results screen that follows a run: the records, credits and quest progress it stores,
 * what it shows and counts up, how often the interstitial appears, and where its menu,
 * leaderboard, share and replay buttons lead. Every case goes through gameOver. That method drives
 * the shared SceneManager singleton and then idles the driver, so scene changes and timers have
 * taken effect before anything is read. RateTest also uses gameOver to reach the rate prompt.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.google.example.games.basegameutils.GameHelper;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene2.GameOverScene;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.andengine.entity.text.Text;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
	/** Opens a run as the tutorial's play button does and ends it as GameScene does, with these numbers. */
	static GameOverScene gameOver(GameDriver game, int kills, int coins, int score, int distance, int shots) {
		// The game is opened only when it is not already current, so callers can chain runs: after
		// the replay tap the scene is SCENE_GAME, and the next call goes straight to the results.
		if (game.sceneType() != SceneType.SCENE_GAME) {
			SceneManager.getInstance().openGame(game.resources().engine);
			game.idle(0.3);
		}
		SceneManager.getInstance().openGameOver(game.resources().engine, kills, coins, score, distance, shots);
		// The 0.3 s idle lets the scene switch land before game.scene() is cast.
		game.idle(0.3);
		// Returns the current scene cast to the results type, so any other scene fails here.
		return (GameOverScene) game.scene();
	}

	@Test
	public void keepsRecordsPaysCreditsAndCountsUpTheRun() {
		// The stored records are Kills 3, Score 900 and Distance 5000, with 100 credits. The run
		// below beats the kills and distance records but not the score.
		GameDriver game = new GameDriver("Difficulty", 1.5f, "Kills", 3, "Score", 900, "Distance", 5000, "Credits", 100);
		GameOverScene results = gameOver(game, 5, 2, 800, 6000, 4);
		// Records keep the higher value: kills become 5 over 3, score stays 900 over the run's
		// 800, and distance becomes 6000 over 5000.
		assertEquals(5, game.prefs().getInt("Kills", 0));
		assertEquals(900, game.prefs().getInt("Score", 0));
		assertEquals(6000, game.prefs().getInt("Distance", 0));
		// Credits earned are ten per kill and a hundred per coin, added to the balance: 100 + 50 +
		// 200 = 350.
		assertEquals(100 + 5 * 10 + 2 * 10 * 10, game.prefs().getInt("Credits", 0));
		assertTrue(game.activity.topBanner.isShown());
		assertTrue(game.resources().gameOverMusic.isPlaying());

		// Four seconds in, the labels show the run's own numbers while the credits are still
		// counting.
		game.idle(4);
		assertEquals("5", ((Text) GameDriver.get(results, "killsText")).getText());
		assertEquals("800", ((Text) GameDriver.get(results, "scoreText")).getText());
		assertEquals("6000", ((Text) GameDriver.get(results, "distanceText")).getText());
		String counting = ((Text) GameDriver.get(results, "creditsText")).getText();
		// The count starts from the old balance of 100 and adds one every 0.1 s. After 4 s it
		// reads about 140, with 3 allowed either way for timing.
		assertEquals("one credit each 0.1 s", 140, Integer.parseInt(counting.replace("cr.", "")), 3);
		// The remaining 210 credits take 21 s at that rate, and 22 s leaves a margin before the
		// final total is checked.
		game.idle(22);
		assertEquals("350cr.", ((Text) GameDriver.get(results, "creditsText")).getText());
	}

	@Test
	public void eachDailyQuestCountsItsNumberUpToItsCap() {
		// Read before the loop so a completed quest can be matched to the day it was finished.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		// quest, the run's number it counts (kills, coins, -, distance, shots), that number, its cap
		int[][] quests = { { 1, 0, 50, 80 }, { 2, 1, 7, 6 }, { 3, 3, 120000, 100000 }, { 4, 4, 70, 100 } };
		// Each row starts from progress 20, not completed, on day 1. Rows 1 and 4 stay under their
		// caps (20 + 50 = 70 < 80, 20 + 70 = 90 < 100). Rows 2 and 3 pass their caps (27 >= 6,
		// 100020 >= 100000).
		for (int[] quest : quests) {
			GameDriver game = new GameDriver("CurrentQuest", quest[0], "CurrentQuestProgress", 20, "QuestCompleted", 0,
					"DAY_OF_YEAR", 1);
			// Only the counted slot is non-zero, so no other number can move the quest.
			int[] numbers = new int[5];
			numbers[quest[1]] = quest[2];
			gameOver(game, numbers[0], numbers[1], numbers[2], numbers[3], numbers[4]);
			// Reaching the cap clamps progress to the cap, sets QuestCompleted and stamps today's
			// day of year. Otherwise progress is the plain sum and the day stays 1.
			boolean done = 20 + quest[2] >= quest[3];
			assertEquals(done ? quest[3] : 20 + quest[2], game.prefs().getInt("CurrentQuestProgress", 0));
			assertEquals(done ? 1 : 0, game.prefs().getInt("QuestCompleted", 0));
			assertEquals(done ? today : 1, game.prefs().getInt("DAY_OF_YEAR", 0));
		}

		// Progress is 80 with QuestCompleted already 1, so nine kills must not add anything.
		GameDriver game = new GameDriver("CurrentQuest", 1, "CurrentQuestProgress", 80, "QuestCompleted", 1);
		gameOver(game, 9, 0, 0, 0, 0);
		assertEquals("a completed quest gains nothing", 80, game.prefs().getInt("CurrentQuestProgress", 0));
	}

	@Test
	public void theInterstitialShowsOnEveryThirdGameOver() {
		GameDriver game = new GameDriver();
		// Five game overs in a row. The interstitial count rises on the second and on the fifth,
		// three apart.
		int[] expectedAds = { 0, 1, 1, 1, 2 };
		for (int expected : expectedAds) {
			gameOver(game, 0, 0, 0, 0, 0);
			assertEquals(expected, game.activity.startAppAd.getAdsShown());
			// The replay button returns to SCENE_GAME, so the next gameOver skips openGame.
			game.tap(670, 60);
			assertEquals(SceneType.SCENE_GAME, game.sceneType());
		}
	}

	@Test
	public void menuOpensTheRatePromptUntilRated() {
		GameDriver game = new GameDriver();
		gameOver(game, 0, 0, 0, 0, 0);
		// With no Dont_rate_again stored, the menu button goes to the rate prompt, and that prompt
		// hides the top banner.
		game.tap(320, 60);
		assertEquals(SceneType.SCENE_RATE_ME, game.sceneType());
		assertFalse(game.activity.topBanner.isShown());

		// With Dont_rate_again set to 1, the same tap goes to the main menu instead.
		game = new GameDriver("Dont_rate_again", 1);
		gameOver(game, 0, 0, 0, 0, 0);
		game.tap(320, 60);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}

	@Test
	public void leaderboardSignsInThenSubmitsToTheDifficultysBoard() {
		// Difficulty 2.0 selects the top_expert board.
		GameDriver game = new GameDriver("Difficulty", 2.0f);
		gameOver(game, 0, 0, 1234, 0, 0);
		// While signed out, the first leaderboard tap only signs in and submits nothing.
		game.tap(130, 60);
		assertTrue(game.activity.gameHelper.isSignedIn());
		assertTrue(game.activity.gameHelper.getSubmittedScores("top_expert").isEmpty());

		// Once signed in, the tap submits the run's score of 1234 and starts the leaderboard
		// intent for that board.
		game.tap(130, 60);
		assertEquals(Arrays.asList(1234L), game.activity.gameHelper.getSubmittedScores("top_expert"));
		Intent shown = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(GameHelper.ACTION_SHOW_LEADERBOARD, shown.getAction());
		assertEquals("top_expert", shown.getStringExtra(GameHelper.EXTRA_LEADERBOARD_ID));
	}

	@Test
	public void shareOffersTheScoreToSocialApps() {
		GameDriver game = new GameDriver();
		// A resolver for plain-text ACTION_SEND is registered so the share button has an app to
		// target.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		shadowOf(game.activity.getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		gameOver(game, 0, 0, 50, 0, 0);
		game.idle(1);
		game.tap(480, 60);
		// The chooser wraps the post intent, which is addressed to the registered package and
		// carries the score in its text.
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		Intent post = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.twitter.android", post.getPackage());
		assertTrue(post.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, I got 50 high score on \"Space Run\""));
	}
}
