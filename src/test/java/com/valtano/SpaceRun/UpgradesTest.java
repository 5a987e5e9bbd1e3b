/*
 * Robolectric tests that drive the upgrades screen with GameDriver taps and check both the
 * on-screen texts and the values stored in preferences. Each test builds a GameDriver from
 * key/value pairs that seed the starting preferences, opens the upgrades scene from the menu with
 * openUpgrades, and then taps popups and buttons. The billing helper and banner classes keep
 * enough state for the tests to check purchase consumption and whether the ad is shown. Tap
 * coordinates are fixed positions, so the tests break if the layout moves.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene2.UpgradesScene2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;

@RunWith(RobolectricTestRunner.class)
public class UpgradesTest {
	/**
	 * Taps the menu's upgrades button and fails at once if that did not switch to the upgrades
	 * scene, so later asserts never run against the wrong scene.
	 */
	private static UpgradesScene2 openUpgrades(GameDriver game) {
		game.tap(400, 345);
		assertEquals(SceneType.SCENE_UPGRADES, game.sceneType());
		return (UpgradesScene2) game.scene();
	}

	/**
	 * Reads a named Text field of a scene through GameDriver.get; the cast fails if that field is
	 * not a Text.
	 */
	private static String text(Object scene, String field) {
		return ((Text) GameDriver.get(scene, field)).getText();
	}

	@Test
	public void aPairPopupBuysEitherStatAtARisingCost() {
		GameDriver game = new GameDriver("Credits", 3500);
		UpgradesScene2 upgrades = openUpgrades(game);
		// The banner must be up while upgrades are open and down again after going back to the
		// menu, which is checked at the end.
		assertTrue(game.activity.bottomBanner.isShown());
		// Keeps the upgrades menu child scene so the test can check that a pair popup replaces it
		// and that closing the popup restores the very same object.
		Scene menu = upgrades.getChildScene();
		game.tap(215, 332);
		assertNotSame(menu, upgrades.getChildScene());
		assertEquals("Attack Damage", text(upgrades, "leftTitleText"));
		assertEquals("Attack Speed", text(upgrades, "rightTitleText"));
		assertEquals("1000", text(upgrades, "leftCostText"));

		// Buying the left stat: 3500 - 1000 leaves 2500 credits, and the next left cost becomes
		// 2000.
		game.tap(273, 140);
		assertEquals(11, game.prefs().getInt("Attack Damage", 0));
		assertEquals(2500, game.prefs().getInt("Credits", 0));
		assertEquals("2000", text(upgrades, "leftCostText"));
		assertEquals("13", text(upgrades, "leftNextLevelText"));
		assertEquals("2500cr.", text(upgrades, "popupCreditsText"));
		// Attack Speed also costs 1000 here: 2500 - 1000 = 1500.
		game.tap(527, 140);
		assertEquals(2, game.prefs().getInt("Attack Speed", 0));
		assertEquals(1500, game.prefs().getInt("Credits", 0));

		// Closes the popup; the menu labels must now show the purchases.
		game.tap(400, 40);
		assertSame(menu, upgrades.getChildScene());
		assertEquals("11", text(upgrades, "attackDamageValueText"));
		assertEquals("1500cr.", text(upgrades, "creditsText"));
		game.back();
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
		assertFalse(game.activity.bottomBanner.isShown());
	}

	@Test
	public void costGrowsWithTheSquareOfPurchasesCountedInSteps() {
		GameDriver game = new GameDriver("Max Energy", 120, "Energy Regen", 4, "Jump Height", 6);
		UpgradesScene2 upgrades = openUpgrades(game);
		// The costs follow from the seeded levels alone: Max Energy 120 costs 5000 with next level
		// 130, and Energy Regen 4 costs 10000.
		game.tap(600, 204);
		assertEquals("5000", text(upgrades, "leftCostText"));
		assertEquals("10000", text(upgrades, "rightCostText"));
		assertEquals("130", text(upgrades, "leftNextLevelText"));
		game.tap(400, 40);
		game.tap(600, 76);
		assertEquals("Jump Height", text(upgrades, "leftTitleText"));
		// Jump Height 6 costs 2000.
		assertEquals("2000", text(upgrades, "leftCostText"));
	}

	@Test
	public void extraCreditsAreSpentFirstAndUsingThemUpConsumesThePurchase() {
		GameDriver game = new GameDriver("Credits", 1000, "ExtraCredits001", 600);
		game.activity.billingHelper.setPaidForTest("credits001");
		game.activity.purchaseItem1();
		// Pins the extra credits back to 600 after the purchase, so the split below does not
		// depend on what purchaseItem1 stored.
		game.prefs().edit().putInt("ExtraCredits001", 600).commit();
		UpgradesScene2 upgrades = openUpgrades(game);
		game.tap(215, 76);
		assertEquals("Shield Duration", text(upgrades, "leftTitleText"));
		// Shield Duration costs 1000 here: all 600 extra credits are spent first and 400 come from
		// Credits, which leaves 600. Spending the last extra credit must consume credits001, so
		// the inventory ends up empty.
		game.tap(400, 140);
		assertEquals(5, game.prefs().getInt("Shield Duration", 0));
		assertEquals(0, game.prefs().getInt("ExtraCredits001", -1));
		assertEquals(600, game.prefs().getInt("Credits", 0));
		assertTrue(game.activity.billingHelper.queryInventory().isEmpty());

		// The second buy has 2500 extra credits: its 2000 cost comes from them alone, which leaves
		// 500 extra credits and does not touch Credits.
		game.prefs().edit().putInt("ExtraCredits001", 2500).commit();
		game.tap(400, 40);
		game.tap(215, 76);
		game.tap(400, 140);
		assertEquals("extra credits above the cost pay it all", 500, game.prefs().getInt("ExtraCredits001", 0));
		assertEquals(600, game.prefs().getInt("Credits", 0));
	}

	@Test
	public void aTotalBelowTheCostAsksToBuyCreditsAndYesOpensTheShop() {
		GameDriver game = new GameDriver("Credits", 999);
		openUpgrades(game);
		game.tap(215, 204);
		// With 999 credits and no extra credits the buy is refused: nothing is deducted, and a
		// dialog offers more credits.
		game.tap(273, 140);
		assertEquals(999, game.prefs().getInt("Credits", 0));
		assertEquals("Not enough credits!", shadowOf(game.dialog()).getTitle());
		game.clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(SceneType.SCENE_SHOP, game.sceneType());
	}

	@Test
	public void shopAndAbilitiesButtonsOpenTheirScenes() {
		GameDriver game = new GameDriver();
		openUpgrades(game);
		// Goes to the shop, back to upgrades, to the abilities, back again, then back to the menu.
		// Each tap is checked before the next, so a failure shows which step broke.
		game.tap(400, 452);
		assertEquals(SceneType.SCENE_SHOP, game.sceneType());
		game.tap(400, 110);
		assertEquals(SceneType.SCENE_UPGRADES, game.sceneType());
		game.tap(750, 33);
		assertEquals(SceneType.SCENE_UPGRADES_ABIL, game.sceneType());
		game.tap(45, 25);
		assertEquals(SceneType.SCENE_UPGRADES, game.sceneType());
		game.tap(50, 40);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}
}
