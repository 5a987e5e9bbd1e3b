/*
 * Exercises play inside a run: the start tap, movement and score, the jump, shots and melee with
 * their energy cost, damage and cooldowns, the shield bomb, energy balls, monster contact, coin
 * abilities and the drone. Enemies and pickups are placed with the scene's own spawn methods at
 * offsets from the player. State is read back by field name through GameDriver, so the field names
 * here must match the scene's.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valtano.SpaceRun.entity.Coin;
import com.valtano.SpaceRun.entity.GroundMonster;
import com.valtano.SpaceRun.entity.Player;
import com.valtano.SpaceRun.scene2.GameScene;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import org.andengine.entity.text.Text;

@RunWith(RobolectricTestRunner.class)
public class RunTest {
	/**
	 * Spawns a ground monster the given distance ahead at y 300. It returns the scene's enemy
	 * field, which the tests treat as the monster just spawned.
	 */
	private static GroundMonster spawnEnemyAhead(GameScene run, float distance, int health) {
		Player player = GameDriver.get(run, "player");
		GameDriver.call(run, "spawnEnemy", player.getX() + distance, 300f, health);
		return GameDriver.get(run, "enemy");
	}

	@Test
	public void firstTapStartsTheRunThePlayerMovesAndTheScoreRises() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		float startX = player.getX();
		int startScore = GameDriver.get(run, "score");
		// startRun has already given the first tap: the run is started and the tap-to-start label
		// is detached.
		assertTrue((Boolean) GameDriver.get(run, "gameStarted"));
		assertNull(((Text) GameDriver.get(run, "tapToStartText")).getParent());

		game.idle(2);
		// Over 2 s the player covers about 640 px, which is 320 px/s within 20.
		assertEquals(320, (player.getX() - startX) / 2, 20);
		int score = GameDriver.get(run, "score");
		// The score rises about 10 per second, so 20 over 2 s within 1, and the label shows the
		// same value.
		assertEquals(20, score - startScore, 1);
		assertEquals(score + "", ((Text) GameDriver.get(run, "scoreText")).getText());
	}

	@Test
	public void jumpLiftsThePlayerOnceLanded() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		float groundY = player.getY();
		// Jump button. After 0.2 s the player is more than 50 px above the ground Y, and after 1.5
		// s more it is back within 2 px of it.
		game.tap(38, 110);
		game.idle(0.2);
		assertTrue(player.getY() > groundY + 50);
		game.idle(1.5);
		assertEquals(groundY, player.getY(), 2);
	}

	@Test
	public void shotsCostEnergyAndDamageAnEnemyUntilItDies() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		GroundMonster enemy = spawnEnemyAhead(run, 450, 12);
		game.idle(0.1);
		game.touch(android.view.MotionEvent.ACTION_DOWN, 686, 38);
		game.idle(0.2);
		// One shot costs 1 energy, taking 100 to 99 (9 pips), and deals 6 of the monster's 12
		// health.
		assertEquals(99, (int) GameDriver.get(run, "energy"));
		assertEquals("one energy pip per ten", 9, ((List<?>) GameDriver.get(run, "energyPipSprites")).size());
		assertEquals(6, enemy.getHealth());
		assertEquals("the target's bar shows its health left", 6, ((List<?>) GameDriver.get(run, "enemyHealthPips")).size());
		assertEquals(0, (int) GameDriver.get(run, "enemiesKilled"));

		// Another 0.3 s lets the shot cooldown pass before the second shot.
		game.idle(0.3);
		int score = GameDriver.get(run, "score");
		game.touch(android.view.MotionEvent.ACTION_DOWN, 686, 38);
		game.idle(0.2);
		// The second 6 damage takes health to 0. That gives one kill and at least 50 points, and
		// removes the monster and its health bar.
		assertEquals(0, enemy.getHealth());
		assertEquals(1, (int) GameDriver.get(run, "enemiesKilled"));
		assertTrue((int) GameDriver.get(run, "score") >= score + 50);
		assertFalse(((List<?>) GameDriver.get(run, "enemies")).contains(enemy));
		assertTrue(((List<?>) GameDriver.get(run, "enemyHealthPips")).isEmpty());
	}

	@Test
	public void meleeSwingsThenRunsOnAndHitsAnEnemyInReach() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		GroundMonster enemy = spawnEnemyAhead(run, 200, 30);
		game.idle(0.05);
		// Melee button. After 0.1 s the player shows a swing frame (tile below 30), and the hit
		// has taken 9 of 30 health.
		game.touch(android.view.MotionEvent.ACTION_DOWN, 761, 110);
		game.idle(0.1);
		assertTrue(player.getCurrentTileIndex() < 30);
		assertEquals(21, enemy.getHealth());

		game.idle(0.6);
		// After the swing, frames 30 to 59 show the player running again, and no swing is left in
		// the list.
		assertTrue(player.getCurrentTileIndex() >= 30 && player.getCurrentTileIndex() <= 59);
		assertTrue(((List<?>) GameDriver.get(run, "swings")).isEmpty());
	}

	@Test
	public void shieldBombCostsFiftyEnergyAndLastsItsDuration() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		// Shield bomb button: it costs 50 of 100 energy, leaving 5 pips, and the bomb is attached
		// to the player.
		game.tap(114, 38);
		assertEquals(50, (int) GameDriver.get(run, "energy"));
		assertEquals(5, ((List<?>) GameDriver.get(run, "energyPipSprites")).size());
		Coin bomb = GameDriver.get(run, "shield");
		assertSame(player, bomb.getParent());

		// A second press while the bomb is up costs nothing.
		game.tap(114, 38);
		assertEquals("one bomb at a time", 50, (int) GameDriver.get(run, "energy"));
		// After 4 s the bomb is detached.
		game.idle(4);
		assertNull(bomb.getParent());
	}

	@Test
	public void anEnergyBallRaisesTheCoinCount() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		// A ball near the player is collected within 0.5 s: coins become 1 and the label reads
		// "1".
		GameDriver.call(run, "spawnEnergyBall", player.getX() + 60, player.getY() - 250);
		game.idle(0.5);
		assertEquals(1, (int) GameDriver.get(run, "coins"));
		assertEquals("1", ((Text) GameDriver.get(run, "coinText")).getText());

		// Of the next two balls only one more is taken, so coins end at 2.
		GameDriver.call(run, "spawnEnergyBall", player.getX() + 60, player.getY() + 150);
		GameDriver.call(run, "spawnEnergyBall", player.getX() + 200, player.getY() - 250);
		game.idle(1.5);
		assertEquals("a missed ball lets the next one be taken", 2, (int) GameDriver.get(run, "coins"));
	}

	@Test
	public void touchingAMonsterCostsAPipEachSecondUntilTheContactEnds() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		// With 500 health, contact can't kill the monster; it runs into the player within a
		// second.
		GroundMonster enemy = spawnEnemyAhead(run, 400, 500);
		game.idle(1.0);
		// One pip is lost per second of contact: 4 remain after 1 s and 3 after 2 s.
		assertEquals(4, ((List<?>) GameDriver.get(run, "healthPipSprites")).size());
		game.idle(1.0);
		assertEquals(3, ((List<?>) GameDriver.get(run, "healthPipSprites")).size());

		Player player = GameDriver.get(run, "player");
		// Moving the monster 2000 px ahead ends the contact, and 2.5 s later no further pip is
		// lost.
		enemy.body.setTransform((player.getX() + 2000) / 32, enemy.body.getPosition().y, 0);
		game.idle(2.5);
		assertEquals(3, ((List<?>) GameDriver.get(run, "healthPipSprites")).size());
	}

	@Test
	public void upgradedAttackSpeedAndFireRateShortenTheCooldowns() {
		// Level 4 of each upgrade halves the cooldowns.
		GameDriver game = new GameDriver("Attack Speed", 4, "Fire Rate", 4);
		GameScene run = game.startRun();
		game.touch(android.view.MotionEvent.ACTION_DOWN, 686, 38);
		game.idle(0.2);
		// The shot cooldown of 0.32 s halved is 0.16 s, inside the 0.2 s idle. The melee cooldown
		// of 0.52 s halved is 0.26 s, inside the 0.3 s idle.
		assertTrue("0.32 s / 2", (Boolean) GameDriver.get(run, "attackReady"));
		game.touch(android.view.MotionEvent.ACTION_DOWN, 761, 110);
		game.idle(0.3);
		assertTrue("0.52 s / 2", (Boolean) GameDriver.get(run, "attackReady"));
	}

	@Test
	public void abilitiesSpendCoinsAndKeepToTheirLocks() {
		GameDriver game = new GameDriver("Locked1", 1);
		GameScene run = game.startRun();
		// The bomb first drops energy to 50, so the energy ability has something to restore.
		game.tap(114, 38);
		GameDriver.set(run, "coins", 35);
		// This ability costs 15 of the 35 coins and brings energy back to 100.
		game.tap(310, 47);
		assertEquals(20, (int) GameDriver.get(run, "coins"));
		assertEquals(100, (int) GameDriver.get(run, "energy"));

		// Locked1 is set, so the next ability does nothing and coins stay at 20.
		game.tap(370, 47);
		assertEquals("Locked1 keeps the health ability shut", 20, (int) GameDriver.get(run, "coins"));
	}

	@Test
	public void aTargetOnTheBombAndHitByAShotInTheSameFrameDiesOnce() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		// With the bomb up, a monster and a flyer with 5 health each are placed on it, and a shot
		// is fired from the player in the same step.
		game.tap(114, 38);
		GameDriver.call(run, "spawnEnemy", player.getX() + 100, player.getY(), 5);
		GameDriver.call(run, "spawnRocket", player.getX() + 100, player.getY(), 5);
		GameDriver.call(run, "spawnShot", player.getX(), player.getY());
		game.idle(0.1);
		// Each target counts once: 2 kills, and both lists are empty.
		assertEquals(2, (int) GameDriver.get(run, "enemiesKilled"));
		assertTrue(((List<?>) GameDriver.get(run, "enemies")).isEmpty());
		assertTrue(((List<?>) GameDriver.get(run, "rockets")).isEmpty());
	}

	@Test
	public void shotsKillAFlyerToo() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		// A flyer with 5 health is placed 450 px ahead, and one shot kills it.
		GameDriver.call(run, "spawnRocket", player.getX() + 450, player.getY(), 5);
		game.idle(0.1);
		game.tap(686, 38);
		assertEquals(1, (int) GameDriver.get(run, "enemiesKilled"));
		assertTrue(((List<?>) GameDriver.get(run, "rockets")).isEmpty());
	}

	@Test
	public void aDroneChargesAndKillingItPaysAThousandAndACoin() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		// A drone 500 px ahead is within its charging range after 0.1 s.
		GameDriver.call(run, "spawnDrone", player.getX() + 500, 370f, 6);
		game.idle(0.1);
		assertTrue((Boolean) GameDriver.get(run, "droneCharging"));
		int score = GameDriver.get(run, "score");
		// One shot takes the drone's 6 health. That collects one coin and at least 1000 points,
		// and leaves the drone neither charging nor in play.
		game.tap(686, 38);
		assertEquals(1, (int) GameDriver.get(run, "coinsCollected"));
		assertTrue((int) GameDriver.get(run, "score") >= score + 1000);
		assertFalse((Boolean) GameDriver.get(run, "droneCharging"));
		assertFalse((Boolean) GameDriver.get(run, "droneInPlay"));
	}

	@Test
	public void theChargingDronesLaserTakesTwoHealthPipsUnlessAShieldBombIsUp() {
		GameDriver game = new GameDriver();
		GameScene run = game.startRun();
		Player player = GameDriver.get(run, "player");
		// A drone 1900 px ahead with 80 health starts charging once it is 550 px ahead of the
		// player.
		GameDriver.call(run, "spawnDrone", player.getX() + 1900, 370f, 80);
		game.idle(4.0);
		game.tap(38, 110);
		game.idle(0.2);
		game.tap(38, 110);
		assertTrue("it charges from 550 px ahead", (Boolean) GameDriver.get(run, "droneCharging"));
		// The beam's first hit takes two pips, 5 down to 3.
		game.idle(2.3);
		assertEquals(3, ((List<?>) GameDriver.get(run, "healthPipSprites")).size());

		// A shield bomb raised now stops the second hit, so 3 pips remain.
		game.tap(114, 38);
		game.idle(0.3);
		assertEquals("the bomb blocks the beam's second hit", 3, ((List<?>) GameDriver.get(run, "healthPipSprites")).size());
	}
}
