/*
 * Checks the two ways a run is stopped by the player. The pause button halts the engine and shows
 * the pause layer with the run's kills, score and distance until the back key resumes the run. The
 * back key during a run halts it and asks Exit?, and yes ends the run on the results screen with
 * its score stored.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.entity.Player;
import com.valtano.SpaceRun.scene2.GameScene;
import com.valtano.SpaceRun.scene2.PauseScene;

import org.andengine.entity.scene.CameraScene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	@Test
	public void pauseButtonStopsTheRunAndShowsItsStatsUntilBack() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		game.idle(1);
		// The pause button in the lower left is tapped after a second of running, so the stats are
		// non-zero.
		game.tap(20, 460);
		assertFalse(game.resources().engine.isRunning());
		PauseScene pause = GameDriver.get(run, "pauseMenu");
		CameraScene layer = GameDriver.get(pause, "layer");
		assertEquals(layer, run.getChildScene());
		// The pause layer's children 1, 2 and 3 show the kills, the score and the player's X in
		// whole pixels.
		assertEquals(GameDriver.get(run, "enemiesKilled") + "", ((Text) layer.getChildByIndex(1)).getText());
		assertEquals(GameDriver.get(run, "score") + "", ((Text) layer.getChildByIndex(2)).getText());
		assertEquals((int) player.getX() + "", ((Text) layer.getChildByIndex(3)).getText());
		// With the engine stopped, another second leaves the player where it was.
		float x = player.getX();
		game.idle(1);
		assertEquals(x, player.getX(), 0);

		// Back resumes the engine and removes the pause layer; half a second later the player has
		// moved on.
		game.back();
		assertTrue(game.resources().engine.isRunning());
		assertNull(run.getChildScene());
		game.idle(0.5);
		assertTrue(player.getX() > x);
	}

	@Test
	public void backInARunPausesAndAsksToExitAndYesGivesGameOver() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		game.idle(1);
		game.back();
		assertFalse(game.resources().engine.isRunning());
		assertEquals("Exit?", shadowOf(game.dialog()).getTitle());
		// The score is read while paused, since the halted engine no longer changes it.
		int score = GameDriver.get(run, "score");

		game.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(SceneType.SCENE_GAMEOVER, game.sceneType());
		// Fresh preferences hold no earlier record, so the stored Score equals this run's score.
		assertEquals(score, game.prefs().getInt("Score", 0));
	}
}
