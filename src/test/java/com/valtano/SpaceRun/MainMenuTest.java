/*
 * Drives the main menu by screen taps and checks each item. Scene items open their scene and
 * return by the back key or the on-screen back button. The help, rate and update items open
 * dialogs whose positive button starts an email chooser or a store page. The exit button and the
 * back key show the exit ad before the Exit? dialog, and the sign-in button removes itself.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.valtano.SpaceRun.core.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	@Test
	public void itemsOpenTheirScenesAndBackReturns() {
		GameDriver game = new GameDriver();
		// Menu rows sit at x 400 and y 415 (difficulty), 345 (upgrades), 275 (options), 205
		// (help), 135 (rate) and 65 (exit).
		game.tap(400, 415);
		assertEquals(SceneType.SCENE_DIFFICULTY, game.sceneType());
		game.back();
		assertEquals(SceneType.SCENE_MENU, game.sceneType());

		game.tap(400, 345);
		assertEquals(SceneType.SCENE_UPGRADES, game.sceneType());
		game.back();
		game.tap(400, 275);
		assertEquals(SceneType.SCENE_OPTIONS, game.sceneType());
		game.back();
		// Daily quests is left by its on-screen back button at (50, 40), which returns to the
		// menu.
		game.tap(740, 60);
		assertEquals(SceneType.SCENE_DAILY_QUESTS, game.sceneType());
		game.tap(50, 40);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}

	@Test
	public void helpRateAndUpdateDialogsOpenTheirPages() {
		GameDriver game = new GameDriver();
		game.tap(400, 205);
		assertEquals("Help!", shadowOf(game.dialog()).getTitle());
		// The help dialog's positive button opens a chooser wrapping an email whose subject begins
		// with a support prefix.
		game.clickDialog(DialogInterface.BUTTON_POSITIVE);
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Support Request: "));

		game.tap(400, 135);
		assertEquals("Rate This App", shadowOf(game.dialog()).getTitle());
		game.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.valtano.SpaceRun",
				shadowOf(game.activity).getNextStartedActivity().getDataString());

		// The update button is in the lower left.
		game.tap(50, 432);
		assertEquals("New Version with NEW Graphics and Abilities Available NOW!", shadowOf(game.dialog()).getMessage());
		game.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shadowOf(game.activity).getNextStartedActivity().getDataString().startsWith("market://details?id="));
	}

	@Test
	public void exitButtonAndBackKeyAskToExitAfterTheExitAd() {
		GameDriver game = new GameDriver();
		// The exit ad is counted once per exit request, before the dialog is answered.
		game.tap(400, 65);
		assertEquals("Exit?", shadowOf(game.dialog()).getTitle());
		assertEquals(1, game.activity.startAppAd.getExitAdsShown());
		// Negative closes the dialog and leaves the menu in place.
		game.clickDialog(DialogInterface.BUTTON_NEGATIVE);

		// The back key takes the same path as the exit button: a second exit ad and the dialog
		// again, still on the menu.
		game.back();
		assertTrue(game.dialog().isShowing());
		assertEquals(2, game.activity.startAppAd.getExitAdsShown());
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}

	@Test
	public void signInButtonSignsInAndDisappears() {
		GameDriver game = new GameDriver();
		game.tap(740, 450);
		assertTrue(game.activity.gameHelper.isSignedIn());
		// The button is already gone after signing in, so this second tap can't sign out.
		game.tap(740, 450);
		assertTrue("the button is gone, so a second tap doesn't sign out", game.activity.gameHelper.isSignedIn());
	}
}
