/*
 * Checks the three buttons of the rate prompt reached from the results screen. Rate now stores
 * Dont_rate_again 1 and opens the store page while staying on the prompt. Not now goes to the menu
 * and writes nothing. Never stores the flag and goes to the menu.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.valtano.SpaceRun.core.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
	/**
	 * Starts with fresh preferences, goes to the results screen, then taps the menu button, which
	 * leads to the prompt.
	 */
	private static GameDriver ratePrompt() {
		GameDriver game = new GameDriver();
		GameOverTest.gameOver(game, 0, 0, 0, 0, 0);
		game.tap(320, 60);
		assertEquals(SceneType.SCENE_RATE_ME, game.sceneType());
		return game;
	}

	@Test
	public void rateNowStopsThePromptAndOpensTheStore() {
		GameDriver game = ratePrompt();
		game.tap(530, 185);
		assertEquals(1, game.prefs().getInt("Dont_rate_again", 0));
		assertEquals("market://details?id=com.valtano.SpaceRun", shadowOf(game.activity).getNextStartedActivity().getDataString());
		assertEquals(SceneType.SCENE_RATE_ME, game.sceneType());
	}

	@Test
	public void rateNowWithNoStoreAppStaysOnThePrompt() {
		GameDriver game = ratePrompt();
		// With activity checking on, Robolectric throws when no activity handles a started intent,
		// as on a device with no store app. The flag is still stored and the scene stays on the
		// prompt.
		shadowOf(game.activity.getApplication()).checkActivities(true);
		game.tap(530, 185);
		assertEquals(1, game.prefs().getInt("Dont_rate_again", 0));
		assertEquals(SceneType.SCENE_RATE_ME, game.sceneType());
	}

	@Test
	public void notNowGoesToTheMenuAndAsksAgainNextTime() {
		GameDriver game = ratePrompt();
		game.tap(400, 185);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		// The key is absent, not just zero, so the prompt shows again next time.
		assertFalse(game.prefs().contains("Dont_rate_again"));
	}

	@Test
	public void neverStopsThePromptAndGoesToTheMenu() {
		GameDriver game = ratePrompt();
		game.tap(270, 185);
		assertEquals(1, game.prefs().getInt("Dont_rate_again", 0));
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}
}
