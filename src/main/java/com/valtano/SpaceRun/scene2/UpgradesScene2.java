/*
 * Shows the ship upgrade screen. Stat levels read from the "MyPrefs" shared preferences are drawn
 * over a background, and tapping a stat button opens a popup where credits buy one more step of
 * that stat. createScene must run first, because it builds the menu, the labels and the credits
 * bar that later methods update. A popup replaces the menu as the child scene; its buy buttons
 * spend extraCredits before credits, commit the new level and both balances, and then reread them
 * to redraw. Closing the popup restores the menu and rereads every stat, so the main labels show
 * what was bought.
 */
package com.valtano.SpaceRun.scene2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.valtano.SpaceRun.GameActivity;
import com.valtano.SpaceRun.scene.BaseScene;
import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * Scene for the upgrade screen. It listens to its own menu clicks and holds the popup state (keys,
 * steps, base levels, costs) that showUpgradePopup sets and the buy handlers read.
 */
public class UpgradesScene2 extends BaseScene implements IOnMenuItemClickListener {
	/**
	 * Menu item IDs given to the SpriteMenuItems in buildMenu. The two pair IDs open popups with
	 * two stats; shieldId and jumpId open one-stat popups.
	 */
	private static final int pairIdAttack = 0;
	private static final int pairIdDamage = 1;
	private static final int shieldId = 2;
	private static final int healthId = 3;
	private static final int energyId = 4;
	private static final int jumpId = 5;
	private static final int buyCreditsId = 8;
	private static final int shopId = 9;
	private static final int closeId = 10;
	private MenuScene menuScene;
	int selectedIndex = 0;
	private Text attackDamageValueText;
	private Text attackSpeedValueText;
	private Text damageValueText;
	private Text fireRateValueText;
	private Text shieldDurationValueText;
	private Text maxHealthValueText;
	private Text healthRegenValueText;
	private Text maxEnergyValueText;
	private Text jumpHeightValueText;
	private Text energyRegenValueText;
	/**
	 * Levels used when a key has no stored value yet. They are also passed to showUpgradePopup as
	 * base levels, so costs count upgrades from these values.
	 */
	private int defaultEnergyRegen;
	private int defaultJumpHeight;
	private int maxEnergyDefault;
	private int healthRegenDefault;
	private int maxHealthDefault;
	private int shieldDurationDefault;
	private int fireRateDefault;
	private int damageDefault;
	private int attackSpeedDefault;
	private int attackDamageDefault;
	/**
	 * Preference keys, also printed as popup titles. Renaming one means a level saved under the
	 * old string is no longer read, and the default is used instead.
	 */
	private String jumpHeightKey;
	private String energyRegenKey;
	private String maxEnergyKey;
	private String healthRegenKey;
	private String maxHealthKey;
	private String shieldDurationKey;
	private String fireRateKey;
	private String damageKey;
	private String attackSpeedKey;
	private String attackDamageKey;
	/**
	 * Current stat levels, filled by loadStats and shown on the main menu labels.
	 */
	private int energyRegenLevel;
	private int maxEnergyLevel;
	private int healthRegenLevel;
	private int maxHealthLevel;
	private int shieldDurationLevel;
	private int fireRateLevel;
	private int damageLevel;
	private int attackSpeedLevel;
	private int attackDamageLevel;
	private int jumpHeightLevel;
	/**
	 * Two balances kept in separate preference entries, "Credits" and "ExtraCredits001". Their sum
	 * is what is displayed and what a purchase must cover.
	 */
	int credits;
	int extraCredits;
	/**
	 * State of the forward-button pulse. pulseOffset is subtracted from a 1.2 scale, and
	 * pulseRising tells the timer which way the offset moves.
	 */
	private float pulseOffset = 0;
	private boolean pulseRising = true;
	private Text creditsText;
	private Scene popupScene;
	private Text popupCreditsText;
	/**
	 * Starting values only; loadCosts overwrites them before any popup shows them.
	 */
	private int upgradeCostLeft = 500;
	private int upgradeCostRight = 500;
	/**
	 * Popup state set by showUpgradePopup before loadCosts reads it. In a one-stat popup the right
	 * key is null and the right step is 0.
	 */
	private String leftStatKey;
	private String rightStatKey;
	private int leftStep;
	private int rightStep;
	private int leftBaseLevel;
	private int rightBaseLevel;
	private SharedPreferences prefs;
	private GameActivity gameActivity;
	/**
	 * Popup labels, rebuilt each time a popup opens and updated by refreshPopup or
	 * refreshPopupShort. The right-hand ones exist only after a pair popup has been built.
	 */
	private Text leftTitleText;
	private Text leftLevelText;
	private Text leftStepText;
	private Text leftCostText;
	private Text leftNextLevelText;
	private Text rightTitleText;
	private Text rightLevelText;
	private Text rightStepText;
	private Text rightCostText;
	private Text rightNextLevelText;
	/**
	 * Level and level-after-one-step for each side of the popup, as computed by loadCosts.
	 */
	private int rightNextLevel;
	private int leftNextLevel;
	private int rightLevel;
	private int leftLevel;

	@Override
	public void createScene() {
		// Same file and mode as every other preference read and write here, so all stats and
		// balances come from one store.
		this.prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		this.gameActivity = ResourceManager.getInstance().activity;

		// The banner is an Android view, so it is shown on the UI thread rather than the engine
		// thread; disposeScene hides it the same way.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameActivity.showBottomBanner();
			}
		});
		buildBackground();
		buildMenu();
	}

	@Override
	public void onBackKeyPressed() {
		// Goes back to the main menu without checking whether a popup is currently the child
		// scene.
		SceneManager.getInstance().openMainMenu(this.engine);
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_UPGRADES;
	}

	@Override
	public void disposeScene() {
		// Banner hiding is posted to the UI thread, matching how createScene showed it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				gameActivity.hideBottomBanner();
			}
		});
	}

	private void buildBackground() {
		// Dithering is enabled on every draw of this sprite, after the normal preDraw state setup.
		attachChild(new Sprite(400, 240, resourceManager.upgradesBackgroundRegion, vertexBufferObjectManager) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		});
	}

	private void buildMenu() {

		// The menu is centred at (400, 240), so every item and label below is placed relative to
		// the middle of the background.
		this.menuScene = new MenuScene(this.camera);
		this.menuScene.setPosition(400, 240);
		// onMenuItemClicked dispatches on these IDs, and an ID with no case returns false.
		final IMenuItem shopButton = new ScaleMenuItemDecorator(new SpriteMenuItem(shopId, resourceManager.shopButtonRegion,
				vertexBufferObjectManager), 1.2f, 1.0f);
		final IMenuItem closeButton = new ScaleMenuItemDecorator(new SpriteMenuItem(closeId, resourceManager.closeButtonRegion,
				vertexBufferObjectManager), 1.2f, 1.0f);
		// The six stat buttons share one texture; only their IDs and positions tell them apart.
		final IMenuItem attackButton = new ScaleMenuItemDecorator(new SpriteMenuItem(pairIdAttack, resourceManager.upgradeButtonRegion,
				vertexBufferObjectManager), 1.2f, 1.0f);
		final IMenuItem damageButton = new ScaleMenuItemDecorator(new SpriteMenuItem(pairIdDamage, resourceManager.upgradeButtonRegion,
				vertexBufferObjectManager), 1.2f, 1.0f);
		final IMenuItem shieldButton = new ScaleMenuItemDecorator(new SpriteMenuItem(shieldId, resourceManager.upgradeButtonRegion,
				vertexBufferObjectManager), 1.2f, 1.0f);
		final IMenuItem healthButton = new ScaleMenuItemDecorator(new SpriteMenuItem(healthId, resourceManager.upgradeButtonRegion,
				vertexBufferObjectManager), 1.2f, 1.0f);
		final IMenuItem energyButton = new ScaleMenuItemDecorator(new SpriteMenuItem(energyId, resourceManager.upgradeButtonRegion,
				vertexBufferObjectManager), 1.2f, 1.0f);
		final IMenuItem jumpButton = new ScaleMenuItemDecorator(new SpriteMenuItem(jumpId, resourceManager.upgradeButtonRegion,
				vertexBufferObjectManager), 1.2f, 1.0f);

		// The keys must be set before loadStats below, which reads prefs with them.
		attackDamageKey = "Attack Damage";
		attackSpeedKey = "Attack Speed";
		damageKey = "Damage";
		fireRateKey = "Fire Rate";
		shieldDurationKey = "Shield Duration";
		maxHealthKey = "Max Health";
		healthRegenKey = "Health Regen";
		maxEnergyKey = "Max Energy";
		energyRegenKey = "Energy Regen";
		jumpHeightKey = "Jump Height";

		// Defaults
		attackDamageDefault = 9;
		// With nothing stored, Attack Damage shows 9 and its first upgrade costs 1000 credits.
		attackSpeedDefault = 1;

		damageDefault = 6;
		fireRateDefault = 1;

		shieldDurationDefault = 4;

		maxHealthDefault = 5;
		healthRegenDefault = 0;

		maxEnergyDefault = 100;
		defaultEnergyRegen = 1;

		defaultJumpHeight = 5;

		prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

		// Cached stats
		loadStats();

		// The initial text "0123456789" gives the Text room for ten characters before setText
		// shows the real level. Anchor (0, 0) pins the lower-left corner to the given point, so
		// numbers grow to the right.
		attackDamageValueText = new Text(-140, 127, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		attackDamageValueText.setAnchorCenter(0, 0);
		attackDamageValueText.setText(attackDamageLevel + "");
		menuScene.attachChild(attackDamageValueText);

		attackSpeedValueText = new Text(-77, 101, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		attackSpeedValueText.setAnchorCenter(0, 0);
		attackSpeedValueText.setText(attackSpeedLevel + "");
		menuScene.attachChild(attackSpeedValueText);

		damageValueText = new Text(-139, -2, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		damageValueText.setAnchorCenter(0, 0);
		damageValueText.setText(damageLevel + "");
		menuScene.attachChild(damageValueText);

		fireRateValueText = new Text(-127, -24 - 2, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		fireRateValueText.setAnchorCenter(0, 0);
		fireRateValueText.setText(fireRateLevel + "");
		menuScene.attachChild(fireRateValueText);

		shieldDurationValueText = new Text(-130, -133, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		shieldDurationValueText.setAnchorCenter(0, 0);
		shieldDurationValueText.setText(shieldDurationLevel + "");
		menuScene.attachChild(shieldDurationValueText);

		maxHealthValueText = new Text(296, 126, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		maxHealthValueText.setAnchorCenter(0, 0);
		maxHealthValueText.setText(maxHealthLevel + "");
		menuScene.attachChild(maxHealthValueText);

		healthRegenValueText = new Text(308 - 2, 102, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		healthRegenValueText.setAnchorCenter(0, 0);
		healthRegenValueText.setText(healthRegenLevel + "");
		menuScene.attachChild(healthRegenValueText);

		maxEnergyValueText = new Text(296, 0 - 2, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		maxEnergyValueText.setAnchorCenter(0, 0);
		maxEnergyValueText.setText(maxEnergyLevel + "");
		menuScene.attachChild(maxEnergyValueText);

		energyRegenValueText = new Text(308 - 2, -24 - 2, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		energyRegenValueText.setAnchorCenter(0, 0);
		energyRegenValueText.setText(energyRegenLevel + "");
		menuScene.attachChild(energyRegenValueText);

		jumpHeightValueText = new Text(288, -135, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		jumpHeightValueText.setAnchorCenter(0, 0);
		jumpHeightValueText.setText(jumpHeightLevel + "");
		menuScene.attachChild(jumpHeightValueText);

		// Items are added before buildAnimations so it can lay them out. The setPosition calls
		// come after it and replace that layout with fixed spots.
		this.menuScene.addMenuItem(shopButton);
		this.menuScene.addMenuItem(closeButton);

		this.menuScene.addMenuItem(attackButton);
		this.menuScene.addMenuItem(damageButton);
		this.menuScene.addMenuItem(shieldButton);
		this.menuScene.addMenuItem(healthButton);
		this.menuScene.addMenuItem(energyButton);
		this.menuScene.addMenuItem(jumpButton);

		this.menuScene.buildAnimations();
		// With its background disabled, the menu scene lets the upgrades background beneath it
		// show through.
		this.menuScene.setBackgroundEnabled(false);

		attackButton.setPosition(-185, 92);
		damageButton.setPosition(-185, -36);
		shieldButton.setPosition(-185, -36 - 128);

		healthButton.setPosition(200, 92);
		energyButton.setPosition(200, -36);
		jumpButton.setPosition(200, -36 - 128);

		// Close button
		closeButton.setPosition(-350, -200);
		shopButton.setPosition(0, 212);

		// A plain sprite, not a menu item, so it bypasses onMenuItemClicked and needs its own
		// touch area registration below.
		final Sprite forwardButton = new Sprite(350, -207,
				ResourceManager.getInstance().forwardButtonRegion, this.vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Acts on the down event only. Returning true for every event keeps the touch from
				// reaching anything under the button.
				if (pSceneTouchEvent.isActionDown()) {
					ResourceManager.getInstance().buttonSound.play();
					SceneManager.getInstance().openAbilities(engine);
				}
				return true;
			}
		};

		this.menuScene.registerTouchArea(forwardButton);

		// Pulse smooth
		this.engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				// reset makes the timer fire again every 0.1 s. The offset climbs by 0.03 until it
				// reaches 0.3, then falls until it drops below 0, where the else branch turns it
				// round. The scale therefore moves between roughly 1.2 and 0.9, taking about a
				// second each way.
				pTimerHandler.reset();
				if (pulseOffset < 0.3f && pulseOffset >= 0 && pulseRising) {
					pulseOffset += 0.03f;
				} else if (pulseOffset >= 0.3f) {
					pulseRising = false;
					pulseOffset -= 0.03f;
				} else if (pulseOffset >= 0 && !pulseRising) {
					pulseOffset -= 0.03f;
				} else {
					pulseRising = true;
					pulseOffset += 0.03f;
				}

				forwardButton.setScale((1.2f - pulseOffset));
			}

		}));

		this.menuScene.attachChild(forwardButton);
		// Runs after loadStats, but reads both balances again itself.
		this.addCreditsHud(this.menuScene);
		// Clicks on the menu items above are routed to onMenuItemClicked.
		this.menuScene.setOnMenuItemClickListener(this);
		// The menu becomes the child scene; popups later replace it, and their close button puts
		// it back.
		setChildScene(this.menuScene);
	}

	/**
	 * Reads every level, falling back to its default when the key is absent, plus both balances.
	 * Labels are therefore always drawn from stored values, not from the popup's in-memory copies.
	 */
	private void loadStats() {
		attackDamageLevel = prefs.getInt(attackDamageKey, attackDamageDefault);
		attackSpeedLevel = prefs.getInt(attackSpeedKey, attackSpeedDefault);
		damageLevel = prefs.getInt(damageKey, damageDefault);
		fireRateLevel = prefs.getInt(fireRateKey, fireRateDefault);
		shieldDurationLevel = prefs.getInt(shieldDurationKey, shieldDurationDefault);
		maxHealthLevel = prefs.getInt(maxHealthKey, maxHealthDefault);
		healthRegenLevel = prefs.getInt(healthRegenKey, healthRegenDefault);
		maxEnergyLevel = prefs.getInt(maxEnergyKey, maxEnergyDefault);
		energyRegenLevel = prefs.getInt(energyRegenKey, defaultEnergyRegen);
		jumpHeightLevel = prefs.getInt(jumpHeightKey, defaultJumpHeight);
		this.credits = prefs.getInt("Credits", 0);
		this.extraCredits = prefs.getInt("ExtraCredits001", 0);
	}

	/**
	 * Called when a popup closes, after purchases have been committed, so the main screen matches
	 * prefs.
	 */
	private void refreshLabels() {
		loadStats();
		this.creditsText.setText((credits + extraCredits) + "cr.");
		this.attackDamageValueText.setText(attackDamageLevel + "");
		this.attackSpeedValueText.setText(attackSpeedLevel + "");

		this.damageValueText.setText(damageLevel + "");
		this.fireRateValueText.setText(fireRateLevel + "");

		this.shieldDurationValueText.setText(shieldDurationLevel + "");

		this.maxHealthValueText.setText(maxHealthLevel + "");
		this.healthRegenValueText.setText(healthRegenLevel + "");

		this.maxEnergyValueText.setText(maxEnergyLevel + "");
		this.energyRegenValueText.setText(energyRegenLevel + "");

		this.jumpHeightValueText.setText(jumpHeightLevel + "");
	}

	private void addCreditsHud(final Scene scene) {
		// The bar's centre lands at (400 - w/2, 240 - h/2) inside a scene offset by (400, 240),
		// which puts its top-right corner at (800, 480).
		scene.attachChild(new Sprite(400 - ResourceManager.getInstance().creditsBarRegion.getWidth() / 2, 240
				- ResourceManager.getInstance().creditsBarRegion.getHeight() / 2, ResourceManager.getInstance().creditsBarRegion,
				this.vertexBufferObjectManager));

		this.credits = prefs.getInt("Credits", 0);
		this.extraCredits = prefs.getInt("ExtraCredits001", 0);

		// Room for 13 characters: up to ten digits plus "cr.".
		creditsText = new Text(350, 220, resourceManager.creditsFont, "0123456789cr.", new TextOptions(
				HorizontalAlign.RIGHT), this.vertexBufferObjectManager);
		creditsText.setText((credits + extraCredits) + "cr.");
		scene.attachChild(creditsText);
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem,
			final float pMenuItemLocalX, final float pMenuItemLocalY) {
		// Each stat case passes two keys, their defaults as base levels, and the step added per
		// purchase. A null right key with step 0 selects the one-stat layout. Steps are 2 for
		// attack damage, 10 for max energy, and 1 for the rest.
		switch (pMenuItem.getID()) {
		case pairIdAttack:
			ResourceManager.getInstance().buttonSound.play();
			showUpgradePopup(this.attackDamageKey, this.attackSpeedKey, this.attackDamageDefault, this.attackSpeedDefault, 2, 1);
			return true;
		case pairIdDamage:
			ResourceManager.getInstance().buttonSound.play();
			showUpgradePopup(this.damageKey, this.fireRateKey, this.damageDefault, this.fireRateDefault, 1, 1);
			return true;
		case shieldId:
			ResourceManager.getInstance().buttonSound.play();
			showUpgradePopup(this.shieldDurationKey, null, this.shieldDurationDefault, 0, 1, 0);
			return true;
		case healthId:
			ResourceManager.getInstance().buttonSound.play();
			showUpgradePopup(this.maxHealthKey, this.healthRegenKey, this.maxHealthDefault, this.healthRegenDefault, 1, 1);
			return true;
		case energyId:
			ResourceManager.getInstance().buttonSound.play();
			showUpgradePopup(this.maxEnergyKey, this.energyRegenKey, this.maxEnergyDefault, this.defaultEnergyRegen, 10, 1);
			return true;
		case jumpId:
			ResourceManager.getInstance().buttonSound.play();
			showUpgradePopup(this.jumpHeightKey, null, this.defaultJumpHeight, 0, 1, 0);
			return true;
		case shopId:
			ResourceManager.getInstance().buttonSound.play();
			// Shop and close both leave this scene through SceneManager.
			SceneManager.getInstance().openShop(this.engine);
			return true;
		case closeId:
			ResourceManager.getInstance().buttonSound.play();
			SceneManager.getInstance().openMainMenu(this.engine);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Needs the keys, bases and steps already set by showUpgradePopup. Example for Max Energy
	 * (base 100, step 10) at level 130: (130 - 100) / 10 = 3, squared 9, so the cost is 1000 * 9 +
	 * 1000 = 10000. At the base level the cost is 1000.
	 */
	private void loadCosts() {
		leftLevel = prefs.getInt(this.leftStatKey, leftBaseLevel);
		rightLevel = prefs.getInt(this.rightStatKey, rightBaseLevel);
		// The next level is what one more purchase would give, shown in the popup as a preview.
		leftNextLevel = leftLevel + this.leftStep;
		rightNextLevel = rightLevel + this.rightStep;
		// Cost grows quadratically with the number of upgrades already bought
		upgradeCostLeft = 1000 * ((int) Math.pow(((leftLevel - leftBaseLevel) / this.leftStep), 2)) + 1000;
		// A step of 0 marks the one-stat popup. The check avoids dividing by zero, and the right
		// cost keeps its old value, which that popup never shows.
		if (this.rightStep != 0) {
			upgradeCostRight = 1000 * ((int) Math.pow(((rightLevel - rightBaseLevel) / this.rightStep), 2)) + 1000;
		}
		// Balances are reread so the purchase check compares against the stored amounts.
		this.credits = prefs.getInt("Credits", 0);
		this.extraCredits = prefs.getInt("ExtraCredits001", 0);
	}

	/**
	 * Builds a new popup scene on every call and makes it the child scene, replacing the menu
	 * until the close button is touched.
	 */
	private void showUpgradePopup(final String leftStatKey, final String rightStatKey, final int leftBaseLevel, final int rightBaseLevel,
			final int leftStep, final int rightStep) {
		// Both backgrounds are created, but only the one for the chosen layout is attached.
		final Sprite backgroundImage = new Sprite(0, 0, resourceManager.upgradePairBackgroundRegion, vertexBufferObjectManager);
		final Sprite backgroundImageShort = new Sprite(0, 0, resourceManager.upgradeSingleBackgroundRegion, vertexBufferObjectManager);
		final Sprite closeButton = new Sprite(0, -200, resourceManager.closeButtonRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					ResourceManager.getInstance().buttonSound.play();
					// Restoring the menu and rereading the stats picks up anything bought while
					// the popup was open.
					UpgradesScene2.this.setChildScene(menuScene);
					refreshLabels();
				}
				return true;
			}
		};

		popupScene = new Scene();
		// These fields must be set before loadCosts, which reads them to compute levels and costs.
		this.leftBaseLevel = leftBaseLevel;
		this.rightBaseLevel = rightBaseLevel;
		this.leftStatKey = leftStatKey;
		this.rightStatKey = rightStatKey;
		this.leftStep = leftStep;
		this.rightStep = rightStep;
		loadCosts();
		// Stats pair
		if (rightStatKey != null) {
			final Sprite leftUpgradeButton = new Sprite(-127, -100, resourceManager.upgradeButtonRegion, vertexBufferObjectManager) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						// A total equal to the cost passes this check, so credits - extraUsed never
						// goes below zero.
						if ((credits + extraCredits) >= upgradeCostLeft) {
							ResourceManager.getInstance().buttonSound.play();
							// Extra credits are spent first, the rest comes from the regular credits
							int extraUsed = upgradeCostLeft - extraCredits;
							// Example: with cost 3000, 1000 extra and 5000 regular, extraUsed is
							// 2000, so extra drops to 0 and credits to 3000. With 4000 extra,
							// extraUsed is -1000 and only extra is reduced, to 1000.
							// queryInventoryForCredits001 runs only in this first branch, where
							// the extra credits are used up.
							if (extraUsed >= 0 && extraCredits > 0) {
								extraCredits = 0;
								credits = credits - extraUsed;
								ResourceManager.getInstance().activity.queryInventoryForCredits001();
							} else if (extraUsed >= 0 && extraCredits == 0) {
								extraCredits = 0;
								credits = credits - extraUsed;
							} else {
								extraCredits = extraCredits - upgradeCostLeft;
							}

							// The level and both balances are committed before refreshPopup,
							// because it rereads them from prefs through loadCosts.
							leftLevel = leftLevel + leftStep;
							prefs.edit().putInt(leftStatKey, leftLevel).commit();
							prefs.edit().putInt("Credits", credits).commit();
							prefs.edit().putInt("ExtraCredits001", extraCredits).commit();
							refreshPopup();
						} else {
							// The dialog is a native Android view, so it is built on the UI
							// thread. "Yes" leads to the same shop scene as the shop button.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									new AlertDialog.Builder(activity)
											.setTitle("Not enough credits!")
											.setMessage("Do you want to buy more credits?")
											.setNegativeButton("Not Now", null)
											.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
													SceneManager.getInstance().openShop(engine);
												}
											}).show();
								}
							});
						}
					}
					return true;
				}
			};
			final Sprite rightUpgradeButton = new Sprite(127, -100, resourceManager.upgradeButtonRegion, vertexBufferObjectManager) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						if ((credits + extraCredits) >= upgradeCostRight) {
							ResourceManager.getInstance().buttonSound.play();
							// Same spending rule as the left button, applied to the right cost and
							// the right stat.
							int extraUsed = upgradeCostRight - extraCredits;
							if (extraUsed >= 0 && extraCredits > 0) {
								extraCredits = 0;
								credits = credits - extraUsed;
								ResourceManager.getInstance().activity.queryInventoryForCredits001();
							} else if (extraUsed >= 0 && extraCredits == 0) {
								extraCredits = 0;
								credits = credits - extraUsed;
							} else {
								extraCredits = extraCredits - upgradeCostRight;
							}

							rightLevel = rightLevel + rightStep;
							prefs.edit().putInt(rightStatKey, rightLevel).commit();
							prefs.edit().putInt("Credits", credits).commit();
							prefs.edit().putInt("ExtraCredits001", extraCredits).commit();
							refreshPopup();
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									new AlertDialog.Builder(activity)
											.setTitle("Not enough credits!")
											.setMessage("Do you want to buy more credits?")
											.setNegativeButton("Not Now", null)
											.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
													SceneManager.getInstance().openShop(engine);
												}
											}).show();
								}
							});
						}
					}
					return true;
				}
			};
			// The popup is centred like the menu, so its children use the same coordinate origin.
			popupScene.setPosition(400, 240);
			popupScene.attachChild(backgroundImage);
			popupScene.attachChild(leftUpgradeButton);
			popupScene.attachChild(rightUpgradeButton);
			popupScene.attachChild(closeButton);
			// Sprites receive touches only once registered; the close button is registered later,
			// after either layout is built.
			popupScene.registerTouchArea(leftUpgradeButton);
			popupScene.registerTouchArea(rightUpgradeButton);

			// Label building reads the levels and costs that loadCosts has just computed.
			buildPairPopupLabels();
		} else {
			// One-stat layout: the left fields hold the only stat, and purchases redraw through
			// refreshPopupShort.
			final Sprite upgradeButton = new Sprite(0, -100, resourceManager.upgradeButtonRegion, vertexBufferObjectManager) {
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					if (pSceneTouchEvent.isActionDown()) {
						if ((credits + extraCredits) >= upgradeCostLeft) {
							ResourceManager.getInstance().buttonSound.play();
							int extraUsed = upgradeCostLeft - extraCredits;
							if (extraUsed >= 0 && extraCredits > 0) {
								extraCredits = 0;
								credits = credits - extraUsed;
								ResourceManager.getInstance().activity.queryInventoryForCredits001();
							} else if (extraUsed >= 0 && extraCredits == 0) {
								extraCredits = 0;
								credits = credits - extraUsed;
							} else {
								extraCredits = extraCredits - upgradeCostLeft;
							}

							leftLevel = leftLevel + leftStep;
							prefs.edit().putInt(leftStatKey, leftLevel).commit();
							prefs.edit().putInt("Credits", credits).commit();
							prefs.edit().putInt("ExtraCredits001", extraCredits).commit();
							// The short refresh touches only the left-side labels, which are all
							// this layout builds.
							refreshPopupShort();
						} else {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {

									new AlertDialog.Builder(activity)
											.setTitle("Not enough credits!")
											.setMessage("Do you want to buy more credits?")
											.setNegativeButton("Not Now", null)
											.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int whichButton) {
													SceneManager.getInstance().openShop(engine);
												}
											}).show();
								}
							});
						}
					}
					return true;
				}
			};
			popupScene.setPosition(400, 240);
			popupScene.attachChild(backgroundImageShort);
			popupScene.attachChild(upgradeButton);
			popupScene.attachChild(closeButton);
			popupScene.registerTouchArea(upgradeButton);

			buildSinglePopupLabels();
		}
		// Same corner placement as the menu's credits bar.
		final Sprite creditsBar = new Sprite(400 - ResourceManager.getInstance().creditsBarRegion.getWidth() / 2, 240
				- ResourceManager.getInstance().creditsBarRegion.getHeight() / 2, ResourceManager.getInstance().creditsBarRegion,
				this.vertexBufferObjectManager);
		popupScene.attachChild(creditsBar);
		// Only credits is reread here; extraCredits still holds the value loadCosts read.
		this.credits = prefs.getInt("Credits", 0);

		popupCreditsText = new Text(350, 220, resourceManager.creditsFont, "0123456789cr.", new TextOptions(
				HorizontalAlign.RIGHT), this.vertexBufferObjectManager);
		popupCreditsText.setText((credits + extraCredits) + "cr.");
		popupScene.attachChild(popupCreditsText);

		popupScene.registerTouchArea(closeButton);

		popupScene.setBackgroundEnabled(false);
		// Replaces the menu as the child scene, so menu items stop receiving touches until closing
		// restores it.
		setChildScene(popupScene);
	}

	private void buildPairPopupLabels() {
		// Titles are created empty with room for 15 characters and show the preference key itself.
		leftTitleText = new Text(-127, 110, resourceManager.statsFont, "", 15, new TextOptions(HorizontalAlign.CENTER),
				vertexBufferObjectManager);
		leftTitleText.setText(this.leftStatKey);
		popupScene.attachChild(leftTitleText);

		rightTitleText = new Text(127, 110, resourceManager.statsFont, "", 15, new TextOptions(HorizontalAlign.CENTER),
				vertexBufferObjectManager);
		rightTitleText.setText(this.rightStatKey);
		popupScene.attachChild(rightTitleText);

		// Level
		leftLevelText = new Text(-122, 45, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		leftLevelText.setAnchorCenter(0, 0);
		leftLevelText.setText(leftLevel + "");
		popupScene.attachChild(leftLevelText);

		rightLevelText = new Text(140, 45, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		rightLevelText.setAnchorCenter(0, 0);
		rightLevelText.setText(rightLevel + "");
		popupScene.attachChild(rightLevelText);

		// Step
		leftStepText = new Text(-115, 12, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);

		leftStepText.setAnchorCenter(0, 0);
		leftStepText.setText(leftStep + "");
		popupScene.attachChild(leftStepText);

		rightStepText = new Text(145, 12, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		rightStepText.setAnchorCenter(0, 0);
		rightStepText.setText(rightStep + "");
		popupScene.attachChild(rightStepText);

		// Next level
		leftNextLevelText = new Text(-138, -26, resourceManager.statsFont, "0123456789", new TextOptions(
				HorizontalAlign.LEFT), this.vertexBufferObjectManager);
		leftNextLevelText.setAnchorCenter(0, 0);
		leftNextLevelText.setText(leftNextLevel + "");
		popupScene.attachChild(leftNextLevelText);

		rightNextLevelText = new Text(126, -26, resourceManager.statsFont, "0123456789", new TextOptions(
				HorizontalAlign.LEFT), this.vertexBufferObjectManager);
		rightNextLevelText.setAnchorCenter(0, 0);
		rightNextLevelText.setText(rightNextLevel + "");
		popupScene.attachChild(rightNextLevelText);

		// Cost
		leftCostText = new Text(-160, -58, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		leftCostText.setAnchorCenter(0, 0);
		// The cost label shows upgradeCostLeft as loadCosts computed it when the popup opened.
		leftCostText.setText(upgradeCostLeft + "");
		popupScene.attachChild(leftCostText);

		rightCostText = new Text(98, -58, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		rightCostText.setAnchorCenter(0, 0);
		rightCostText.setText(upgradeCostRight + "");
		popupScene.attachChild(rightCostText);
	}

	/**
	 * Same labels as the pair layout, for the left stat only and shifted to the centre; the
	 * right-hand labels are not touched.
	 */
	private void buildSinglePopupLabels() {
		// Room for 15 characters exactly fits "Shield Duration", the longest key shown in this
		// layout.
		leftTitleText = new Text(0, 110, resourceManager.statsFont, "", 15, new TextOptions(HorizontalAlign.CENTER),
				vertexBufferObjectManager);
		leftTitleText.setText(this.leftStatKey);
		popupScene.attachChild(leftTitleText);

		// Level
		leftLevelText = new Text(36, 45, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		leftLevelText.setAnchorCenter(0, 0);
		leftLevelText.setText(leftLevel + "");
		popupScene.attachChild(leftLevelText);

		// Step
		leftStepText = new Text(43, 12, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);

		leftStepText.setAnchorCenter(0, 0);
		leftStepText.setText(leftStep + "");
		popupScene.attachChild(leftStepText);

		// Next level
		leftNextLevelText = new Text(20, -26, resourceManager.statsFont, "0123456789", new TextOptions(
				HorizontalAlign.LEFT), this.vertexBufferObjectManager);
		leftNextLevelText.setAnchorCenter(0, 0);
		leftNextLevelText.setText(leftNextLevel + "");
		popupScene.attachChild(leftNextLevelText);

		// Cost
		leftCostText = new Text(2, -58, resourceManager.statsFont, "0123456789", new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		leftCostText.setAnchorCenter(0, 0);
		leftCostText.setText(upgradeCostLeft + "");
		popupScene.attachChild(leftCostText);

	}

	/**
	 * Called after a pair purchase. loadCosts rereads both levels from prefs and recomputes next
	 * levels and costs, then every pair label is redrawn. The step labels are set again, although
	 * the steps do not change while the popup is open.
	 */
	private void refreshPopup() {
		loadCosts();

		popupCreditsText.setText((credits + extraCredits) + "cr.");

		// Level
		leftLevelText.setText(leftLevel + "");
		rightLevelText.setText(rightLevel + "");

		// Step
		leftStepText.setText(leftStep + "");
		rightStepText.setText(rightStep + "");

		// Next level
		leftNextLevelText.setText(leftNextLevel + "");
		rightNextLevelText.setText(rightNextLevel + "");

		// Cost
		leftCostText.setText(upgradeCostLeft + "");
		rightCostText.setText(upgradeCostRight + "");

	}

	/**
	 * Updates only the left labels. In a one-stat popup the right-hand Text fields may still be
	 * null, if no pair popup has been opened, or may belong to an earlier, detached popup.
	 */
	private void refreshPopupShort() {
		loadCosts();

		popupCreditsText.setText((credits + extraCredits) + "cr.");

		// Level
		leftLevelText.setText(leftLevel + "");

		// Step
		leftStepText.setText(leftStep + "");

		// Next level
		leftNextLevelText.setText(leftNextLevel + "");

		// Cost
		leftCostText.setText(upgradeCostLeft + "");

	}
}
