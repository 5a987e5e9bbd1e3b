/*
 * Checks the credit shop's four buy buttons against the activity's billing helper. Unpaid
 * purchases credit nothing and leave the inventory empty. A pack marked paid adds its credits
 * once, and pays again only after the activity's inventory query.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;

import com.valtano.SpaceRun.core.SceneManager.SceneType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	/**
	 * X positions of the four buy buttons, all at y 196.
	 */
	private static final float[] BUY_X = { 207, 338, 465, 593 };

	/**
	 * Opens Upgrades from the menu, then the shop button below it.
	 */
	private static GameDriver openShop() {
		GameDriver game = new GameDriver();
		game.tap(400, 345);
		game.tap(400, 452);
		assertEquals(SceneType.SCENE_SHOP, game.sceneType());
		return game;
	}

	@Test
	public void buyButtonsEndUnpaidWithNothingCredited() {
		GameDriver game = openShop();
		for (float x : BUY_X) {
			game.tap(x, 196);
		}
		assertEquals(0, game.prefs().getInt("ExtraCredits001", 0));
		assertEquals(0, game.activity.billingHelper.queryInventory().size());
	}

	@Test
	public void aPaidPackAddsItsCreditsOnceUntilConsumed() {
		GameDriver game = openShop();
		// Marks the second pack paid, so its button adds 25000 to ExtraCredits001.
		game.activity.billingHelper.setPaidForTest("credits002");
		game.tap(338, 196);
		assertEquals(25000, game.prefs().getInt("ExtraCredits001", 0));
		// While the pack is owned, tapping it again adds nothing, and the unpaid first pack adds
		// nothing either.
		game.tap(338, 196);
		assertEquals("an owned pack isn't bought twice", 25000, game.prefs().getInt("ExtraCredits001", 0));
		game.tap(207, 196);
		assertEquals(25000, game.prefs().getInt("ExtraCredits001", 0));

		// After the inventory query the same pack pays once more: 25000 + 25000 = 50000.
		game.activity.queryInventoryForCredits001();
		game.tap(338, 196);
		assertEquals(50000, game.prefs().getInt("ExtraCredits001", 0));
	}
}
