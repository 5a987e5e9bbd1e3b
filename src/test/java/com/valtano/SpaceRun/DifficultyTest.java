/*
 * Checks the play path. The menu button at (400, 415) opens the difficulty choice, each level
 * stores a multiplier in Difficulty and opens the tutorial, and back in either scene returns to
 * the menu. The tutorial's play button starts a run, with game music replacing menu music.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;

import com.valtano.SpaceRun.core.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DifficultyTest {
	@Test
	public void eachLevelStoresItsDifficultyAndOpensTheTutorial() {
		GameDriver game = new GameDriver();
		// The first button, at y 340, stores 1, and each lower button adds 0.5, so the fourth, at
		// y 140, stores 2.5.
		float[] levelY = { 340, 273, 207, 140 };
		float[] stored = { 1f, 1.5f, 2f, 2.5f };
		for (int level = 0; level < 4; level++) {
			game.tap(400, 415);
			game.tap(260, levelY[level]);
			assertEquals(stored[level], game.prefs().getFloat("Difficulty", 0), 0);
			assertEquals(SceneType.SCENE_TUTORIAL, game.sceneType());
			// The tutorial's back button must lead to the menu so the next loop pass can tap play
			// again.
			game.tap(50, 40);
			assertEquals(SceneType.SCENE_MENU, game.sceneType());
		}
	}

	@Test
	public void backLeavesTheDifficultyAndTutorialScenesForTheMainMenu() {
		GameDriver game = new GameDriver();
		game.tap(400, 415);
		game.tap(50, 40);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());

		game.tap(400, 415);
		game.tap(260, 340);
		game.back();
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}

	@Test
	public void tutorialPlayStartsARun() {
		GameDriver game = new GameDriver();
		game.tap(400, 415);
		game.tap(260, 340);
		game.tap(400, 40);
		assertEquals(SceneType.SCENE_GAME, game.sceneType());
		assertEquals(true, game.resources().gameMusic.isPlaying());
		assertEquals(false, game.resources().menuMusic.isPlaying());
	}
}
