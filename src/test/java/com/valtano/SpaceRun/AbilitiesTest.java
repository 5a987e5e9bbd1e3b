/*
 * Checks the abilities upgrade page through GameDriver taps. The three abilities unlock only in
 * order, extra credits pay before regular ones, and a shortage dialog's positive button opens the
 * shop. Locked1 to Locked3 read 1 while locked and 0 once bought.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.valtano.SpaceRun.core.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbilitiesTest {
	private static GameDriver openAbilities(Object... preferences) {
		GameDriver game = new GameDriver(preferences);
		// The tap at (400, 345) on the menu and then (750, 33) on the first upgrades page reach
		// the abilities page. The assert stops a test early if that layout moves.
		game.tap(400, 345);
		game.tap(750, 33);
		assertEquals(SceneType.SCENE_UPGRADES_ABIL, game.sceneType());
		return game;
	}

	@Test
	public void abilitiesUnlockInOrderForTheirCosts() {
		GameDriver game = openAbilities("Credits", 65000);
		game.tap(397, 194);
		assertEquals(1, game.prefs().getInt("Locked2", 1));
		assertEquals("You have to buy previous abilities or you don't have enough money. Do you want to buy more?",
				shadowOf(game.dialog()).getMessage());
		game.clickDialog(DialogInterface.BUTTON_NEGATIVE);

		// The first ability costs 10000, so 65000 becomes 55000. The second and third together
		// cost 50000, which leaves 5000.
		game.tap(397, 295);
		assertEquals(0, game.prefs().getInt("Locked1", 1));
		assertEquals(55000, game.prefs().getInt("Credits", 0));
		game.tap(397, 295);
		assertEquals("an unlocked ability has no button left", 55000, game.prefs().getInt("Credits", 0));
		game.tap(397, 194);
		assertEquals(0, game.prefs().getInt("Locked2", 1));
		game.tap(397, 92);
		assertEquals(0, game.prefs().getInt("Locked3", 1));
		assertEquals(5000, game.prefs().getInt("Credits", 0));
	}

	@Test
	public void extraCreditsPayFirst() {
		GameDriver game = openAbilities("Credits", 15000, "ExtraCredits001", 4000);
		game.tap(397, 295);
		// The 10000 cost takes all 4000 extra credits, then 6000 of the 15000 regular credits,
		// leaving 9000.
		assertEquals(9000, game.prefs().getInt("Credits", 0));
		assertEquals(0, game.prefs().getInt("ExtraCredits001", -1));
	}

	@Test
	public void tooFewCreditsAskToBuyMoreAndYesOpensTheShop() {
		// 9999 is one credit short of the first ability's 10000 cost.
		GameDriver game = openAbilities("Credits", 9999);
		game.tap(397, 295);
		assertEquals(1, game.prefs().getInt("Locked1", 1));
		game.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(SceneType.SCENE_SHOP, game.sceneType());
	}
}
