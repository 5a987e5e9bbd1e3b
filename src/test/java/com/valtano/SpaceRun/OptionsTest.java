/*
 * Checks the options screen's sound and vibration switches. Each tap flips and stores a boolean
 * preference. Sound off drops both master volumes to 0.01, and sound on restores them to 1. Stored
 * values also take effect at start-up and in the run's jump vibration.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.valtano.SpaceRun.core.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
	@Test
	public void togglesAreStoredAndSoundIsApplied() {
		GameDriver game = new GameDriver();
		game.tap(400, 275);
		assertEquals(SceneType.SCENE_OPTIONS, game.sceneType());
		// The vibrate switch is at y 300 and the sound switch at y 200. Both start on, so the
		// first tap turns each off.
		game.tap(450, 300);
		assertFalse(game.prefs().getBoolean("isVibrateOn", true));
		game.tap(450, 200);
		assertFalse(game.prefs().getBoolean("isSoundOn", true));
		// Sound off turns the volumes down to 0.01, not to zero.
		assertEquals(0.01f, game.resources().engine.getSoundManager().getMasterVolume(), 0);
		assertEquals(0.01f, game.resources().engine.getMusicManager().getMasterVolume(), 0);

		// A second tap on each switch turns it back on.
		game.tap(450, 300);
		game.tap(450, 200);
		assertTrue(game.prefs().getBoolean("isVibrateOn", false));
		assertTrue(game.prefs().getBoolean("isSoundOn", false));
		assertEquals(1f, game.resources().engine.getMusicManager().getMasterVolume(), 0);

		game.tap(50, 40);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}

	@Test
	public void storedSwitchesApplyAtStartAndInTheRun() {
		GameDriver game = new GameDriver("isSoundOn", false, "isVibrateOn", false);
		// These volumes are read right after start-up, before any options tap, so the stored value
		// is applied at launch.
		assertEquals(0.01f, game.resources().engine.getSoundManager().getMasterVolume(), 0);
		assertEquals(0.01f, game.resources().engine.getMusicManager().getMasterVolume(), 0);
		game.startRun();
		// Jump button at (38, 110). With vibration stored off, nothing vibrates.
		game.tap(38, 110);
		Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertFalse(shadowOf(vibrator).isVibrating());

		game = new GameDriver("isVibrateOn", true);
		game.startRun();
		// With vibration stored on, a press on the jump button vibrates.
		game.touch(android.view.MotionEvent.ACTION_DOWN, 38, 110);
		vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
	}
}
