/*
 * Checks the daily quest screen that the menu tap at (740, 60) opens. It covers the progress bar
 * and quest icon, the claim button at (400, 20), and how the stored DAY_OF_YEAR compared with
 * today decides a new quest and the DAYS_IN_A_ROW streak. TODAY is read once from the device
 * calendar, so stored days are given relative to it.
 */
package com.valtano.SpaceRun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valtano.SpaceRun.core.SceneManager.SceneType;

import java.util.Calendar;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyQuestTest {
	private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

	private static GameDriver openQuests(Object... preferences) {
		GameDriver game = new GameDriver(preferences);
		game.tap(740, 60);
		assertEquals(SceneType.SCENE_DAILY_QUESTS, game.sceneType());
		return game;
	}

	@Test
	public void theBarAndIconShowTheCurrentQuestsProgress() {
		GameDriver game = openQuests("CurrentQuest", 2, "CurrentQuestProgress", 3);
		Scene menu = game.scene().getChildScene();
		Entity bar = menu.getChildByIndex(2);
		// Progress 3 of quest 2's goal of 6 fills half of the 277-wide bar, which is 138.5. Its x
		// is -139 plus half its width, here -69.75, so the left end stays fixed as the bar grows.
		assertEquals(3 / 6f * 277, bar.getWidth(), 0.01);
		assertEquals(-139 + bar.getWidth() / 2, bar.getX(), 0.01);
		AnimatedSprite icon = (AnimatedSprite) menu.getChildByIndex(menu.getChildCount() - 1);
		assertEquals(2, icon.getCurrentTileIndex());
	}

	@Test
	public void aClaimPaysByTheStreakOncePerQuest() {
		// The payout depends on the streak before the claim: a streak of 0 pays 500, and streaks
		// of 4 and 5 both pay 3000. Each claim adds one to the streak.
		int[] payout = { 500, 750, 1000, 1500, 3000, 3000 };
		for (int streak = 0; streak < payout.length; streak++) {
			GameDriver game = openQuests("QuestCompleted", 1, "QuestRewardTaken", 0, "DAY_OF_YEAR", TODAY,
					"DAYS_IN_A_ROW", streak, "Credits", 100);
			game.tap(400, 20);
			assertEquals(100 + payout[streak], game.prefs().getInt("Credits", 0));
			assertEquals(streak + 1, game.prefs().getInt("DAYS_IN_A_ROW", 0));
		}

		// Preferences carry over between launches within one test. The last loop pass left the
		// reward taken, so this launch refuses a second claim and Credits stays at 3100, which is
		// 100 plus 3000.
		GameDriver game = new GameDriver();
		game.tap(740, 60);
		game.tap(400, 20);
		assertEquals("You have already received your reward. Try again tomorrow.", shadowOf(game.dialog()).getMessage());
		assertEquals(3100, game.prefs().getInt("Credits", 0));
	}

	@Test
	public void anOpenQuestPaysNothing() {
		GameDriver game = openQuests("QuestCompleted", 0, "Credits", 100);
		game.tap(400, 20);
		assertEquals("You need to complete your daily quest to receive a reward.", shadowOf(game.dialog()).getMessage());
		assertEquals(100, game.prefs().getInt("Credits", 0));
	}

	@Test
	public void aNewDayAfterACompletedQuestRollsANewQuestAndKeepsTheStreak() {
		// The quest was completed yesterday. Opening the screen clears completion, claim and
		// progress, picks a quest from 1 to 4, and keeps the streak of 2.
		GameDriver game = openQuests("QuestCompleted", 1, "QuestRewardTaken", 1, "CurrentQuestProgress", 80,
				"DAY_OF_YEAR", TODAY - 1, "DAYS_IN_A_ROW", 2);
		assertEquals(0, game.prefs().getInt("QuestCompleted", -1));
		assertEquals(0, game.prefs().getInt("QuestRewardTaken", -1));
		assertEquals(0, game.prefs().getInt("CurrentQuestProgress", -1));
		int quest = game.prefs().getInt("CurrentQuest", 0);
		assertTrue(quest >= 1 && quest <= 4);
		assertEquals(2, game.prefs().getInt("DAYS_IN_A_ROW", 0));
	}

	@Test
	public void skippingADayBreaksTheStreak() {
		// The last open day was two days ago and the quest was not done, so the streak drops to 0.
		// Back at (50, 40) then returns to the menu.
		GameDriver game = openQuests("QuestCompleted", 0, "DAY_OF_YEAR", TODAY - 2, "DAYS_IN_A_ROW", 3);
		assertEquals(0, game.prefs().getInt("DAYS_IN_A_ROW", -1));
		game.tap(50, 40);
		assertEquals(SceneType.SCENE_MENU, game.sceneType());
	}
}
