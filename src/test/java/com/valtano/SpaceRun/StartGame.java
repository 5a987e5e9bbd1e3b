/*
 * Runs with no assertions: it passes as long as the activity builds and the looper runs 3 s
 * without throwing. It leaves the scene type reached on standard output.
 */
package com.valtano.SpaceRun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valtano.SpaceRun.core.SceneManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the game on Robolectric, runs it past the splash and prints the scene then on screen. */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		Robolectric.buildActivity(GameActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The shared SceneManager singleton holds the scene the activity reached.
		System.out.println(SceneManager.getInstance().getSceneType());
	}
}
