/*
 * Checks the run's heads-up display. Health shows one pip per point of Max Health and energy one
 * pip per ten energy, and both bars are rebuilt as the values change. The four ability slots have
 * overlays that follow the coin count and the stored Locked flags. Fields are read and written by
 * name through GameDriver on the running GameScene.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtano.SpaceRun.scene2.GameScene;

import java.util.List;

import org.andengine.entity.Entity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HudTest {
	/**
	 * Counts the sprites in the scene's pip list with the given name.
	 */
	private static int pips(GameScene run, String list) {
		return ((List<?>) GameDriver.get(run, list)).size();
	}

	@Test
	public void healthAndEnergyBarsStartFullForTheUpgradedMaximum() {
		GameScene run = new GameDriver().startRun();
		List<Entity> health = GameDriver.get(run, "healthPipSprites");
		assertEquals(5, health.size());
		for (int i = 0; i < 5; i++) {
			// Health pips sit 43 px apart starting at x = 150: 150, 193, 236, 279, 322.
			assertEquals(150 + i * 43, health.get(i).getX(), 0);
		}
		// The default 100 energy gives 10 pips.
		assertEquals(10, pips(run, "energyPipSprites"));

		// Max Health 7 gives 7 pips, and Max Energy 150 gives 15.
		GameDriver upgraded = new GameDriver("Max Health", 7, "Max Energy", 150);
		run = upgraded.startRun();
		assertEquals(7, pips(run, "healthPipSprites"));
		assertEquals(15, pips(run, "energyPipSprites"));
		// Shot button: spending one point leaves 149, and 149 / 10 rounds down to 14 pips.
		upgraded.touch(android.view.MotionEvent.ACTION_DOWN, 686, 38);
		upgraded.idle(0.1);
		assertEquals("the first point spent takes a pip", 14, pips(run, "energyPipSprites"));
	}

	@Test
	public void abilitySlotsLightUpByCoinsAndUnlockedAbilities() {
		// Locked2 and Locked3 are set; Locked1 is not.
		GameDriver game = new GameDriver("Locked1", 0, "Locked2", 1, "Locked3", 1);
		GameScene run = game.startRun();
		Entity[] dimmed = new Entity[4];
		for (int i = 0; i < 4; i++) {
			dimmed[i] = GameDriver.get(run, "abilitySlot" + (i + 1));
		}
		// Coins are set directly on the scene. The 0.6 s idle lets the overlays catch up before
		// their visibility is read.
		GameDriver.set(run, "coins", 20);
		game.idle(0.6);
		assertFalse(dimmed[0].isVisible());
		assertFalse(dimmed[1].isVisible());
		assertTrue(dimmed[2].isVisible());

		GameDriver.set(run, "coins", 25);
		game.idle(0.6);
		assertFalse("two locked abilities keep the 25-coin tier and the last state", dimmed[1].isVisible());
		assertTrue(dimmed[2].isVisible());
		assertTrue(dimmed[3].isVisible());
	}
}
