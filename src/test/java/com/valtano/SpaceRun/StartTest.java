/*
 * Checks start-up timing. One second after the activity is set up, the splash scene is current.
 * Another 1.5 s later the main menu has replaced it, and only the menu music is playing.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.scene2.MainMenuScene;
import com.valtano.SpaceRun.scene2.SplashScene;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void showsTheSplashThenTheMainMenuWithItsMusic() {
		Robolectric.buildActivity(GameActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(SceneManager.getInstance().getCurrentScene() instanceof SplashScene);

		// This makes 2.5 s in total since setup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(SceneManager.getInstance().getCurrentScene() instanceof MainMenuScene);
		assertTrue(ResourceManager.getInstance().menuMusic.isPlaying());
		// Neither the run's music nor the results music is playing.
		assertFalse(ResourceManager.getInstance().gameMusic.isPlaying());
		assertFalse(ResourceManager.getInstance().gameOverMusic.isPlaying());
	}
}
