/*
 * Holds one shared instance that GameActivity fills with the engine, itself, the camera and the
 * vertex buffer manager in onCreateResources. Every load method here uses activity, so none of
 * them may run before that. Each screen group gets its own bitmap atlas: a load method creates the
 * group's regions on it, then loads the atlas once after the last region. The matching unload and
 * upload methods free and restore that atlas while the region fields stay set. Sounds and music
 * are made from assets apart from the atlases, so unloading textures leaves them alone. The
 * sign-in and leaderboard methods reach through activity.gameHelper.
 */
package com.valtano.SpaceRun.core;

import android.graphics.Color;

import com.valtano.SpaceRun.GameActivity;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Singleton holding the engine, the activity, the camera and every texture region, font, sound and
 * music the scenes use, loaded from the assets in groups: splash, menu, game and game over.
 */
public class ResourceManager {
	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	private static final ResourceManager INSTANCE = new ResourceManager();

	/**
	 * These four are set by GameActivity.onCreateResources and are null until then.
	 */
	public Engine engine;
	public GameActivity activity;
	public BoundCamera camera;
	/**
	 * This is the engine's vertex buffer manager, kept here so scenes can reach it without going
	 * through engine.
	 */
	public VertexBufferObjectManager vertexBufferManager;

	// Fonts
	public Font font;
	/**
	 * All the fonts, including font above, are created only in loadMenuAssets and are null before
	 * it runs.
	 */
	public Font titleFont;
	public Font headerFont;
	public Font mediumFont;
	public Font smallFont;
	public Font creditsFont;
	public Font statsFont;

	// Splash and credits bar
	private BitmapTextureAtlas splashTextureAtlas;
	/**
	 * logoRegion is set only between createSplashLogo and releaseSplashLogo, which sets it back to
	 * null.
	 */
	public TextureRegion logoRegion;
	/**
	 * createCreditsBar makes this region on an atlas of its own, apart from the splash atlas.
	 */
	public TextureRegion creditsBarRegion;

	// Menu scenes
	private BitmapTextureAtlas menuTextureAtlas;
	/**
	 * All regions from here down to unlock3Region share menuTextureAtlas, so unloadMenuTextures
	 * frees the texture behind every one of them at once.
	 */
	public TextureRegion mainScreenBackgroundRegion;
	public TextureRegion playButtonRegion;
	public TextureRegion optionsButtonRegion;
	public TextureRegion upgradesButtonRegion;
	public TextureRegion contactButtonRegion;
	public TextureRegion rateButtonRegion;
	public TextureRegion exitButtonRegion;
	public TextureRegion mainMenuGooglePlusRegion;
	public TextureRegion updateButtonRegion;
	public TextureRegion dailyQuestsIconRegion;
	public TextureRegion backButtonRegion;
	public TextureRegion difficultyBackgroundRegion;
	public TextureRegion normalDifficultyRegion;
	public TextureRegion hardDifficultyRegion;
	public TextureRegion expertDifficultyRegion;
	public TextureRegion masterDifficultyRegion;
	public TextureRegion tutorialRegion;
	public TextureRegion shopBackgroundRegion;
	public TextureRegion shopOkRegion;
	public TextureRegion shopBuyRegion;
	public TextureRegion shopGetMoreRegion;
	public TextureRegion rateMeBackgroundRegion;
	public TextureRegion rateMeRateRegion;
	public TextureRegion rateMeLaterRegion;
	public TextureRegion rateMeDontAskRegion;
	public TextureRegion settingsBackgroundRegion;
	public TextureRegion checkBoxRegion;
	public TextureRegion dailyBackgroundRegion;
	public TextureRegion takeRewardButtonRegion;
	public TextureRegion dailyQuestsBarRegion;
	/**
	 * This region has five frames in one row. DailyQuestTest expects the quest icon to show tile 2
	 * when CurrentQuest is 2.
	 */
	public TiledTextureRegion dailyQuestRegion;
	public TextureRegion upgradesBackgroundRegion;
	public TextureRegion upgradeButtonRegion;
	public TextureRegion closeButtonRegion;
	public TextureRegion shopButtonRegion;
	public TextureRegion forwardButtonRegion;
	public TextureRegion upgradePairBackgroundRegion;
	public TextureRegion upgradeSingleBackgroundRegion;
	public TextureRegion upgradesAbilityRegion;
	public TextureRegion unlock1Region;
	public TextureRegion unlock2Region;
	public TextureRegion unlock3Region;
	/**
	 * The menu sound and music are separate asset objects, not parts of the menu atlas.
	 */
	public Sound buttonSound;
	public Music menuMusic;

	// Game scene
	private BitmapTextureAtlas gameTextureAtlas;
	/**
	 * Everything from here to shieldButtonRegion lives on gameTextureAtlas and is filled by
	 * loadGameAssets.
	 */
	public TextureRegion backgroundRegion;
	public TextureRegion groundRegion;
	public TextureRegion groundCapRegion;
	public TiledTextureRegion runRegion;
	public TiledTextureRegion gm1Region;
	public TiledTextureRegion fm1Region;
	public TiledTextureRegion bossRegion;
	public TiledTextureRegion bulletsRegion;
	public TiledTextureRegion swordRegion;
	public TiledTextureRegion energyBallRegion;
	public TiledTextureRegion shieldRegion;
	public TextureRegion laserBeamRegion;
	public TextureRegion hudRegion;
	public TextureRegion hpEmptyRegion;
	public TextureRegion hpFullRegion;
	public TextureRegion energyEmptyRegion;
	public TextureRegion energyFullRegion;
	public TextureRegion hudGm1Region;
	public TextureRegion hudFm1Region;
	public TextureRegion hudBossRegion;
	public TextureRegion distanceViewRegion;
	public TextureRegion distanceViewCaretRegion;
	public TextureRegion energyBallCounterRegion;
	public TextureRegion abilityBarRegion;
	public TextureRegion abilityBarNotAvailableRegion;
	public TextureRegion lockRegion;
	public TextureRegion abilityEnergyRegion;
	public TextureRegion abilityHpRegion;
	public TextureRegion abilitySwordRegion;
	public TextureRegion abilityGunRegion;
	public TextureRegion pauseButtonRegion;
	public TextureRegion pauseRegion;
	public TextureRegion meleeButtonRegion;
	public TextureRegion rangeButtonRegion;
	public TextureRegion jumpButtonRegion;
	public TextureRegion shieldButtonRegion;
	public Sound blasterSmallSound;
	public Sound fm1DeathSound;
	public Sound gm1DeathSound;
	public Sound gruntSound;
	public Sound jumpSound;
	public Sound playerDeathSound;
	public Sound shieldPowerdownSound;
	public Sound shieldPowerupSound;
	public Sound shieldSound;
	public Sound shieldTouchSound;
	public Sound swordSwingSound;
	public Music gameMusic;

	// Game over scene
	private BitmapTextureAtlas gameOverTextureAtlas;
	/**
	 * The six game-over regions share gameOverTextureAtlas, and loadGameOverAssets fills them.
	 */
	public TextureRegion gameOverBackgroundRegion;
	public TextureRegion replayRegion;
	public TextureRegion gameOverMenuRegion;
	public TextureRegion submitRegion;
	public TextureRegion shareRegion;
	public TextureRegion gameOverGooglePlusRegion;
	public Sound addScoreSound;
	public Music gameOverMusic;

	// ---------------------------------------------
	// LOADING
	// ---------------------------------------------

	public void createSplashLogo() {
		// Each call makes a new atlas, so every createSplashLogo needs its own releaseSplashLogo.
		splashTextureAtlas = new BitmapTextureAtlas(activity);
		logoRegion = splashTextureAtlas.createRegion("gfx/splash/logo.png");
		splashTextureAtlas.load();
	}

	public void releaseSplashLogo() {
		// This unloads the whole splash atlas and clears the region, so showing the logo again
		// needs createSplashLogo first.
		splashTextureAtlas.unload();
		logoRegion = null;
	}

	public void createCreditsBar() {
		// Only the region is kept; its atlas is stored in no field, so none of the unload or
		// upload methods here touch it.
		creditsBarRegion = new BitmapTextureAtlas(activity).createRegion("gfx/hud/credits_bar.png");
	}

	public void loadMenuAssets() {
		// The fonts differ only in size, except creditsFont, which is the one yellow font.
		font = new Font(32, Color.WHITE);
		titleFont = new Font(60, Color.WHITE);
		headerFont = new Font(40, Color.WHITE);
		mediumFont = new Font(36, Color.WHITE);
		smallFont = new Font(24, Color.WHITE);
		creditsFont = new Font(28, Color.YELLOW);
		statsFont = new Font(22, Color.WHITE);

		// Each loadMenuRegion call adds gfx/menu/<name>.png to this atlas. A new menu image
		// therefore needs a field and one call placed between this line and the load below.
		menuTextureAtlas = new BitmapTextureAtlas(activity);
		mainScreenBackgroundRegion = loadMenuRegion("main_background");
		playButtonRegion = loadMenuRegion("play");
		optionsButtonRegion = loadMenuRegion("options");
		upgradesButtonRegion = loadMenuRegion("upgrades");
		contactButtonRegion = loadMenuRegion("help");
		rateButtonRegion = loadMenuRegion("rate");
		exitButtonRegion = loadMenuRegion("exit");
		mainMenuGooglePlusRegion = loadMenuRegion("sign_in");
		updateButtonRegion = loadMenuRegion("update");
		dailyQuestsIconRegion = loadMenuRegion("daily_quests_icon");
		backButtonRegion = loadMenuRegion("back");
		difficultyBackgroundRegion = loadMenuRegion("difficulty_background");
		normalDifficultyRegion = loadMenuRegion("normal");
		hardDifficultyRegion = loadMenuRegion("hard");
		expertDifficultyRegion = loadMenuRegion("expert");
		masterDifficultyRegion = loadMenuRegion("master");
		tutorialRegion = loadMenuRegion("tutorial");
		shopBackgroundRegion = loadMenuRegion("shop_background");
		shopOkRegion = loadMenuRegion("shop_ok");
		shopBuyRegion = loadMenuRegion("shop_buy");
		shopGetMoreRegion = loadMenuRegion("shop_get_more");
		rateMeBackgroundRegion = loadMenuRegion("rate_background");
		rateMeRateRegion = loadMenuRegion("rate_now");
		rateMeLaterRegion = loadMenuRegion("rate_later");
		rateMeDontAskRegion = loadMenuRegion("rate_never");
		settingsBackgroundRegion = loadMenuRegion("settings_background");
		checkBoxRegion = loadMenuRegion("check_box");
		dailyBackgroundRegion = loadMenuRegion("daily_background");
		takeRewardButtonRegion = loadMenuRegion("take_reward");
		dailyQuestsBarRegion = loadMenuRegion("daily_quests_bar");
		// This is the only tiled menu region. It is made directly because loadMenuRegion returns
		// only single regions.
		dailyQuestRegion = menuTextureAtlas.createTiledRegion("gfx/menu/daily_quest.png", 5, 1);
		upgradesBackgroundRegion = loadMenuRegion("upgrades_background");
		upgradeButtonRegion = loadMenuRegion("upgrade");
		closeButtonRegion = loadMenuRegion("close");
		shopButtonRegion = loadMenuRegion("shop");
		forwardButtonRegion = loadMenuRegion("forward");
		upgradePairBackgroundRegion = loadMenuRegion("upgrade_pair_background");
		upgradeSingleBackgroundRegion = loadMenuRegion("upgrade_single_background");
		upgradesAbilityRegion = loadMenuRegion("abilities_background");
		unlock1Region = loadMenuRegion("unlock1");
		unlock2Region = loadMenuRegion("unlock2");
		unlock3Region = loadMenuRegion("unlock3");
		menuTextureAtlas.load();

		// Every call makes new fonts, a new atlas and new sounds rather than reusing earlier ones,
		// so calling loadMenuAssets twice replaces the first set.
		buttonSound = Sound.createFromAsset(activity, "sfx/button.wav");
		menuMusic = Music.createFromAsset(activity, "mfx/menu.wav");
	}

	public void loadGameAssets() {
		// loadGameRegion adds gfx/game/<name>.png to this atlas, so new game images also belong
		// between this line and the load below.
		gameTextureAtlas = new BitmapTextureAtlas(activity);
		backgroundRegion = loadGameRegion("background");
		groundRegion = loadGameRegion("ground");
		groundCapRegion = loadGameRegion("ground_cap");
		// The column and row counts set the frame grid: the player sheet at 10 by 8 gives 80
		// frames, the ground monster at 11 by 4 gives 44, and the sword at 13 by 3 gives 39.
		runRegion = gameTextureAtlas.createTiledRegion("gfx/game/player.png", 10, 8);
		gm1Region = gameTextureAtlas.createTiledRegion("gfx/game/ground_monster.png", 11, 4);
		fm1Region = gameTextureAtlas.createTiledRegion("gfx/game/flyer.png", 8, 6);
		bossRegion = gameTextureAtlas.createTiledRegion("gfx/game/boss.png", 3, 1);
		bulletsRegion = gameTextureAtlas.createTiledRegion("gfx/game/bullets.png", 3, 1);
		swordRegion = gameTextureAtlas.createTiledRegion("gfx/game/sword.png", 13, 3);
		energyBallRegion = gameTextureAtlas.createTiledRegion("gfx/game/energy_ball.png", 9, 1);
		shieldRegion = gameTextureAtlas.createTiledRegion("gfx/game/shield.png", 3, 1);
		laserBeamRegion = loadGameRegion("laser_beam");
		hudRegion = loadGameRegion("hud");
		hpEmptyRegion = loadGameRegion("hp_empty");
		hpFullRegion = loadGameRegion("hp_full");
		energyEmptyRegion = loadGameRegion("energy_empty");
		energyFullRegion = loadGameRegion("energy_full");
		hudGm1Region = loadGameRegion("hud_ground_monster");
		hudFm1Region = loadGameRegion("hud_flyer");
		hudBossRegion = loadGameRegion("hud_boss");
		distanceViewRegion = loadGameRegion("distance_bar");
		distanceViewCaretRegion = loadGameRegion("distance_caret");
		energyBallCounterRegion = loadGameRegion("energy_ball_counter");
		abilityBarRegion = loadGameRegion("ability_bar");
		abilityBarNotAvailableRegion = loadGameRegion("ability_not_available");
		lockRegion = loadGameRegion("lock");
		abilityEnergyRegion = loadGameRegion("ability_energy");
		abilityHpRegion = loadGameRegion("ability_hp");
		abilitySwordRegion = loadGameRegion("ability_sword");
		abilityGunRegion = loadGameRegion("ability_gun");
		pauseButtonRegion = loadGameRegion("pause_button");
		pauseRegion = loadGameRegion("pause");
		meleeButtonRegion = loadGameRegion("melee");
		rangeButtonRegion = loadGameRegion("range");
		jumpButtonRegion = loadGameRegion("jump");
		shieldButtonRegion = loadGameRegion("shield_button");
		gameTextureAtlas.load();

		// The game sounds and music are only created here. Scenes play them later through these
		// fields.
		blasterSmallSound = Sound.createFromAsset(activity, "sfx/blaster.wav");
		fm1DeathSound = Sound.createFromAsset(activity, "sfx/flyer_death.wav");
		gm1DeathSound = Sound.createFromAsset(activity, "sfx/monster_death.wav");
		gruntSound = Sound.createFromAsset(activity, "sfx/grunt.wav");
		jumpSound = Sound.createFromAsset(activity, "sfx/jump.wav");
		playerDeathSound = Sound.createFromAsset(activity, "sfx/player_death.wav");
		shieldPowerdownSound = Sound.createFromAsset(activity, "sfx/shield_down.wav");
		shieldPowerupSound = Sound.createFromAsset(activity, "sfx/shield_up.wav");
		shieldSound = Sound.createFromAsset(activity, "sfx/shield.wav");
		shieldTouchSound = Sound.createFromAsset(activity, "sfx/shield_touch.wav");
		swordSwingSound = Sound.createFromAsset(activity, "sfx/sword_swing.wav");
		gameMusic = Music.createFromAsset(activity, "mfx/game.wav");
	}

	public void loadGameOverAssets() {
		// Game-over images are named by full path instead of through a helper.
		gameOverTextureAtlas = new BitmapTextureAtlas(activity);
		gameOverBackgroundRegion = gameOverTextureAtlas.createRegion("gfx/gameover/background.png");
		replayRegion = gameOverTextureAtlas.createRegion("gfx/gameover/replay.png");
		gameOverMenuRegion = gameOverTextureAtlas.createRegion("gfx/gameover/menu.png");
		submitRegion = gameOverTextureAtlas.createRegion("gfx/gameover/leaderboard.png");
		shareRegion = gameOverTextureAtlas.createRegion("gfx/gameover/share.png");
		gameOverGooglePlusRegion = gameOverTextureAtlas.createRegion("gfx/gameover/sign_in.png");
		gameOverTextureAtlas.load();

		addScoreSound = Sound.createFromAsset(activity, "sfx/add_score.wav");
		gameOverMusic = Music.createFromAsset(activity, "mfx/game_over.wav");
	}

	/**
	 * This builds the path from the name, so loadMenuRegion("play") reads gfx/menu/play.png. It
	 * needs menuTextureAtlas already made by loadMenuAssets.
	 */
	private TextureRegion loadMenuRegion(String name) {
		return menuTextureAtlas.createRegion("gfx/menu/" + name + ".png");
	}

	/**
	 * This works the same way for gfx/game, so loadGameRegion("hud") reads gfx/game/hud.png. It
	 * needs gameTextureAtlas already made by loadGameAssets.
	 */
	private TextureRegion loadGameRegion(String name) {
		return gameTextureAtlas.createRegion("gfx/game/" + name + ".png");
	}

	public void unloadMenuTextures() {
		// This frees the menu texture but keeps the region fields, fonts and sounds.
		// uploadMenuTextures must run before menu sprites draw again. Both methods need
		// loadMenuAssets to have run, or the atlas is null.
		menuTextureAtlas.unload();
	}

	public void uploadMenuTextures() {
		menuTextureAtlas.load();
	}

	public void unloadGameTextures() {
		// This has the same pairing as the menu group: after unloadGameTextures,
		// uploadGameTextures must run before game sprites draw. Both need loadGameAssets first.
		gameTextureAtlas.unload();
	}

	public void uploadGameTextures() {
		gameTextureAtlas.load();
	}

	public void unloadGameOverTextures() {
		// This has the same pairing again: call uploadGameOverTextures before the game-over
		// sprites draw, and both need loadGameOverAssets first.
		gameOverTextureAtlas.unload();
	}

	public void uploadGameOverTextures() {
		gameOverTextureAtlas.load();
	}

	// ---------------------------------------------
	// SIGN-IN AND LEADERBOARDS
	// ---------------------------------------------

	/** Signs in, or out when signed in. */
	public void toggleSignIn() {
		// The sign-in state is read on every call, so the same button signs in on one press and
		// out on the next.
		if (activity.gameHelper.isSignedIn()) {
			activity.gameHelper.signOut();
		} else {
			activity.gameHelper.beginUserInitiatedSignIn();
		}
	}

	/** Submits the score and shows the leaderboard when signed in, else begins signing in. */
	public void submitAndShowLeaderboard(int score, String leaderboardId) {
		// When signed out, the score is not stored anywhere. After signing in, submitting again is
		// what sends it.
		if (activity.gameHelper.isSignedIn()) {
			activity.gameHelper.submitScore(leaderboardId, score);
			// The leaderboard opens as a new activity over the game.
			activity.startActivity(activity.gameHelper.getLeaderboardIntent(leaderboardId));
		} else {
			activity.gameHelper.beginUserInitiatedSignIn();
		}
	}

	// ---------------------------------------------
	// GETTERS
	// ---------------------------------------------

	public static ResourceManager getInstance() {
		// The instance is created when the class loads, so it exists before GameActivity fills its
		// fields.
		return INSTANCE;
	}
}
