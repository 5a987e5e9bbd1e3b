/*
 * Checks the three ways a run ends. Falling into a gap and losing all health each show Game Over!
 * on the run scene, and reaching the far end shows You WIN!. A few seconds later each switches to
 * the results screen with the run's distance and score stored.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.entity.Player;
import com.valtano.SpaceRun.scene2.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.andengine.entity.text.Text;

@RunWith(RobolectricTestRunner.class)
public class RunEndTest {
	@Test
	public void fallingIntoAGapEndsTheRunWithGameOverAndItsNumbers() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		// Six seconds of running with no jumps reaches a gap.
		game.idle(6);
		Text endText = GameDriver.get(run, "gameOverText");
		assertEquals("Game Over!", endText.getText());
		// The message is added to the run scene itself, which stays current for a while.
		assertSame(run, endText.getParent());
		assertSame(run, game.scene());

		game.idle(3);
		assertEquals(SceneType.SCENE_GAMEOVER, game.sceneType());
		// Distance is stored as the player's X cut to an int. An X past 1700 shows the run got
		// that far before falling.
		assertEquals((int) player.getX(), game.prefs().getInt("Distance", 0));
		assertTrue(player.getX() > 1700);
		assertEquals((int) GameDriver.get(run, "score"), game.prefs().getInt("Score", 0));
	}

	@Test
	public void losingAllHealthToAMonsterEndsTheRun() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		// A monster 150 px ahead with 1000 health can't be killed by contact, so it keeps hitting.
		GameDriver.call(run, "spawnEnemy", player.getX() + 150, 300f, 1000);
		game.idle(0.5);
		// Contact has already taken one of the five pips.
		assertEquals(4, ((java.util.List<?>) GameDriver.get(run, "healthPipSprites")).size());
		game.idle(4);
		assertTrue((Boolean) GameDriver.get(run, "gameEnded"));
		assertEquals("Game Over!", ((Text) GameDriver.get(run, "gameOverText")).getText());
		game.idle(3);
		assertEquals(SceneType.SCENE_GAMEOVER, game.sceneType());
	}

	@Test
	public void reachingTheEndOfTheDistanceWins() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		// Box2D positions use 32 px per unit, so 62300 / 32 puts the player at x 62300.
		player.body.setTransform(62300 / 32f, player.body.getPosition().y, 0);
		game.idle(0.3);
		assertEquals("You WIN!", ((Text) GameDriver.get(run, "gameOverText")).getText());
		game.idle(3);
		assertEquals(SceneType.SCENE_GAMEOVER, game.sceneType());
		// The stored distance is at least 62250.
		assertTrue(game.prefs().getInt("Distance", 0) >= 62250);
	}
}
