/*
 * Shows the daily quest screen: a progress bar and icon for the current quest, a row of up to four
 * streak ticks, a credit total, and a button that pays out the streak reward. All state lives in
 * the private "MyPrefs" preferences. createQuestMenu reads the quest values, refreshQuestRewards
 * may replace them with a new quest and reset the streak, and claimDailyReward later adds credits
 * and marks the reward taken. The quest menu must exist before ticks are attached to it, and
 * creditsText must exist before a claim updates it; createScene's order and the click-only path to
 * claiming ensure both.
 */
package com.valtano.SpaceRun.scene2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.LinkedList;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

public class DailyQuestScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
    //----------------------------------------------------
    // CONSTANTS
    //----------------------------------------------------
    private final int actionBack = 0;
    /**
     * Both IDs are final fields with literal values, so they are constant expressions and can
     * serve as case labels in onMenuItemClicked.
     */
    private final int actionClaim = 1;

    //----------------------------------------------------
    // VARIABLES
    //----------------------------------------------------
    private MenuScene questMenu;
    private Text creditsText;
    private SharedPreferences prefs;
    /**
     * Number of consecutive days a reward was claimed, mirrored in "DAYS_IN_A_ROW"; it also sets
     * how many ticks are drawn, up to four.
     */
    private int daysInARow;
    /**
     * Quest kind from 1 to 4; it picks the icon frames and the target used to scale the progress
     * bar.
     */
    private int currentQuest;
    /**
     * 1 once the quest is done, 0 otherwise; it gates both the new-quest roll and the reward.
     */
    private int questCompleted;
    private int questProgress;
    /**
     * Read from "ExtraCredits001" and only added to the displayed total; claims never write it
     * back.
     */
    private int extraCredits;
    private Sprite rewardSprite;
    private LinkedList<Sprite> rewardSprites;

    @Override
    public void createScene() {
        rewardSprites = new LinkedList<Sprite>();
        // The same preferences file that the credits HUD and claims read, so credits written by a
        // claim show up on the next read.
        prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        createBackground();
        createQuestMenu();
        createCreditsHud();
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public SceneType getSceneType() {
        return SceneType.SCENE_DAILY_QUESTS;
    }

    @Override
    public void disposeScene() {

    }

    private void createBackground() {
        Sprite background = new Sprite(400, 240, resourceManager.dailyBackgroundRegion, vertexBufferObjectManager) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };

        attachChild(background);
        // Disables the scene's own background fill, leaving the sprite as the visible backdrop.
        setBackgroundEnabled(false);
    }

    private void createQuestMenu() {
        questMenu = new MenuScene(camera);
        questMenu.setPosition(400, 240);

        IMenuItem backButton = new ScaleMenuItemDecorator(new SpriteMenuItem(actionBack, resourceManager.backButtonRegion, vertexBufferObjectManager), 1.2f, 1);
        IMenuItem claimButton = new ScaleMenuItemDecorator(new SpriteMenuItem(actionClaim, resourceManager.takeRewardButtonRegion, vertexBufferObjectManager), 1.2f, 1);

        questMenu.addMenuItem(backButton);
        questMenu.addMenuItem(claimButton);

        questMenu.buildAnimations();
        questMenu.setBackgroundEnabled(false);

        // Offsets are relative to the menu centre at (400, 240). They are set after
        // buildAnimations, which places items itself, so these positions are the ones kept: back
        // near the bottom-left, claim near the bottom centre.
        backButton.setPosition(-350, -200);
        claimButton.setPosition(0, -220);

        Sprite questsBar = new Sprite(0, 113, ResourceManager.getInstance().dailyQuestsBarRegion, vertexBufferObjectManager);
        questMenu.attachChild(questsBar);

        // Defaults give a first-run player quest 1 with no progress, not yet completed.
        currentQuest = prefs.getInt("CurrentQuest", 1);
        questProgress = prefs.getInt("CurrentQuestProgress", 0);
        questCompleted = prefs.getInt("QuestCompleted", 0);

        // The sample string only reserves room for ten characters; setText below replaces it with
        // the progress value.
        Text questText = new Text(-10, 112, resourceManager.font, "0123456789", vertexBufferObjectManager);
        questMenu.attachChild(questText);

        // Runs after the three preferences are read because it tests questCompleted. It may also
        // overwrite currentQuest and questProgress before the text, icon and bar below use them.
        refreshQuestRewards();
        questText.setText(questProgress + "");

        AnimatedSprite questIcon = new AnimatedSprite(0, 147, ResourceManager.getInstance().dailyQuestRegion, vertexBufferObjectManager);
        // Each quest scales the bar by its own target (80, 6, 100000 or 100) to a full width of
        // 277. It re-centres the bar at -139 plus half its width so the left edge stays fixed. For
        // quest 1 with progress 40, the width is 40 / 80 * 277 = 138.5 and the centre is -69.75.
        if (currentQuest == 1) {
            // Plays two one-millisecond frames starting at the quest's index, so quest n shows
            // frames n-1 to n.
            questIcon.animate(new long[] {1, 1}, 0, 1, false);
            questsBar.setWidth(questProgress / 80f * 277);
            questsBar.setPosition(-139 + questsBar.getWidth() / 2, 113);
        } else if (currentQuest == 2) {
            questIcon.animate(new long[] {1, 1}, 1, 2, false);
            questsBar.setWidth(questProgress / 6f * 277);
            questsBar.setPosition(-139 + questsBar.getWidth() / 2, 113);
        } else if (currentQuest == 3) {
            questIcon.animate(new long[] {1, 1}, 2, 3, false);
            questsBar.setWidth(questProgress / 100000f * 277);
            questsBar.setPosition(-139 + questsBar.getWidth() / 2, 113);
        } else if (currentQuest == 4) {
            questIcon.animate(new long[] {1, 1}, 3, 4, false);
            questsBar.setWidth(questProgress / 100f * 277);
            questsBar.setPosition(-139 + questsBar.getWidth() / 2, 113);
        }

        questMenu.attachChild(questIcon);
        questMenu.setOnMenuItemClickListener(this);
        setChildScene(questMenu);
        setBackgroundEnabled(false);
    }

    /**
     * On a new day after a completed quest, rolls a fresh quest and clears its progress and reward
     * flag. It then resets the streak if at least one day was skipped and redraws the ticks.
     */
    public void refreshQuestRewards() {
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        // 400 lies beyond any day of the year, so with no stored day the difference is negative. A
        // finished quest is still replaced, but the streak is not reset.
        int previousDay = prefs.getInt("DAY_OF_YEAR", 400);
        if (questCompleted == 1) {
            // Any change of day, forward or backward, counts as a new day here.
            if (currentDay - previousDay != 0) {
                // Math.random() lies in [0, 1), so this yields 1 to 4; for example, 0.6 gives 3.4,
                // which casts to 3.
                currentQuest = (int) (4 * Math.random() + 1);
                questProgress = 0;
                if (currentQuest == 0) {
                    currentQuest = 1;
                }
                questCompleted = 0;
                questProgress = 0;
                prefs.edit().putInt("QuestRewardTaken", 0).commit();
                prefs.edit().putInt("QuestCompleted", 0).commit();
                prefs.edit().putInt("CurrentQuestProgress", 0).commit();
                prefs.edit().putInt("CurrentQuest", currentQuest).commit();
            }
        }

        daysInARow = prefs.getInt("DAYS_IN_A_ROW", 0);
        // A gap of two or more days breaks the streak: stored day 38 and today 40 give 2, so the
        // streak drops to 0. A difference of 1 keeps it.
        if (currentDay - previousDay > 1) {
            daysInARow = 0;
            prefs.edit().putInt("DAYS_IN_A_ROW", 0).commit();
        }

        // Draws one tick per streak day, at most four, 110 units apart starting from x = -164;
        // days past four add no tick.
        for (int i = 0; i < daysInARow; i++) {
            if (i < 4) {
                rewardSprite = new Sprite(i * 110 - 164, -13, ResourceManager.getInstance().checkBoxRegion, vertexBufferObjectManager);
                rewardSprite.setScale(1.8f);
                questMenu.attachChild(rewardSprite);
            }
        }
    }

    private void createCreditsHud() {
        // With centre-anchored sprites, subtracting half the region's size puts the bar's right
        // and top edges at 800 and 480, in the top-right corner.
        Sprite creditsBar = new Sprite(800 - ResourceManager.getInstance().creditsBarRegion.getWidth() / 2, 480 - ResourceManager.getInstance().creditsBarRegion.getHeight() / 2, ResourceManager.getInstance().creditsBarRegion, vertexBufferObjectManager);
        attachChild(creditsBar);
        extraCredits = prefs.getInt("ExtraCredits001", 0);
        int credits = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt("Credits", 0);
        // The sample string reserves thirteen characters for the number and the "cr." suffix.
        creditsText = new Text(750, 460, resourceManager.smallFont, "0123456789cr.", new TextOptions(HorizontalAlign.RIGHT), vertexBufferObjectManager);
        creditsText.setText(credits + extraCredits + "cr.");
        attachChild(creditsText);
    }

    private void claimDailyReward() {
        int questRewardTaken = prefs.getInt("QuestRewardTaken", 0);
        // Pays only when the quest is complete and today's reward is untaken; refreshQuestRewards
        // clears the taken flag when it rolls a new quest.
        if (questRewardTaken == 0 && questCompleted == 1) {
            // The streak grows before the payout, so a first-ever claim counts as day 1 and earns
            // 500.
            daysInARow++;
            prefs.edit().putInt("DAYS_IN_A_ROW", daysInARow).commit();
            // Each branch adds the day's reward to stored "Credits" and redraws the total from the
            // pre-claim value. With 1200 stored, 300 extra and day 2, storage becomes 1950 and the
            // text shows 2250cr.
            if (daysInARow == 1) {
                int credits = prefs.getInt("Credits", 0);
                prefs.edit().putInt("Credits", credits + 500).commit();
                creditsText.setText(credits + extraCredits + 500 + "cr.");
                rewardSprite = new Sprite(-164, -13, ResourceManager.getInstance().checkBoxRegion, vertexBufferObjectManager);
                rewardSprite.setScale(1.8f);
                questMenu.attachChild(rewardSprite);
            } else if (daysInARow == 2) {
                int credits = prefs.getInt("Credits", 0);
                prefs.edit().putInt("Credits", credits + 750).commit();
                creditsText.setText(credits + extraCredits + 750 + "cr.");
                rewardSprite = new Sprite(-55, -13, ResourceManager.getInstance().checkBoxRegion, vertexBufferObjectManager);
                rewardSprite.setScale(1.8f);
                questMenu.attachChild(rewardSprite);
            } else if (daysInARow == 3) {
                int credits = prefs.getInt("Credits", 0);
                prefs.edit().putInt("Credits", credits + 1000).commit();
                creditsText.setText(credits + extraCredits + 1000 + "cr.");
                rewardSprite = new Sprite(55, -13, ResourceManager.getInstance().checkBoxRegion, vertexBufferObjectManager);
                rewardSprite.setScale(1.8f);
                questMenu.attachChild(rewardSprite);
            } else if (daysInARow == 4) {
                int credits = prefs.getInt("Credits", 0);
                prefs.edit().putInt("Credits", credits + 1500).commit();
                creditsText.setText(credits + extraCredits + 1500 + "cr.");
                rewardSprite = new Sprite(164, -13, ResourceManager.getInstance().checkBoxRegion, vertexBufferObjectManager);
                rewardSprite.setScale(1.8f);
                questMenu.attachChild(rewardSprite);
            } else if (daysInARow >= 5) {
                int credits = prefs.getInt("Credits", 0);
                prefs.edit().putInt("Credits", credits + 3000).commit();
                creditsText.setText(credits + extraCredits + 3000 + "cr.");

            }
            // Set after every branch, so a second tap the same day lands in the refusal below.
            prefs.edit().putInt("QuestRewardTaken", 1).commit();
        } else if (questRewardTaken == 1 && questCompleted == 1) {
            // AlertDialog is built on the Android UI thread because this code runs from the
            // engine's touch handling.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle("Sorry!")
                            .setMessage("You have already received your reward. Try again tomorrow.")
                            .setPositiveButton("Ok", null).show();
                }

            });
        } else if (questCompleted == 0) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    new AlertDialog.Builder(activity)
                            .setTitle("Sorry!")
                            .setMessage("You need to complete your daily quest to receive a reward.")
                            .setPositiveButton("Ok", null).show();
                }

            });
        }
    }

    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY) {
        // Handled IDs return true so the menu treats the click as consumed; any other ID returns
        // false.
        switch (pMenuItem.getID()) {
            case actionBack:
                ResourceManager.getInstance().buttonSound.play();
                SceneManager.getInstance().openMainMenu(engine);
                return true;
            case actionClaim:
                ResourceManager.getInstance().buttonSound.play();
                claimDailyReward();
                return true;
            default:
                return false;
        }
    }
}
