/*
 * Runs one level of a side-scrolling runner on AndEngine with a Box2D world. createScene reads
 * upgrade stats from SharedPreferences, builds the background, HUD, physics world and player, then
 * registers the timers and per-frame handlers that drive play. Nothing spawns until the first
 * touch sets gameStarted; after that, spawn timers place ground segments, energy balls, ground
 * enemies, rockets and drones ahead of the player. Enemies, drones, shots and melee hitboxes go
 * first into pending lists, and the per-frame updater resolves hits on the live lists and merges
 * the pending ones only at the end of its pass. Player damage reaches loseHealth from the contact
 * listener and the drone laser, and the HUD pip lists serve as the health and energy bars. Shared
 * flags such as gameStarted, gameEnded, attackReady, shieldUp, droneCharging and droneInPlay
 * coordinate the touch handlers, timers and updater.
 */
package com.valtano.SpaceRun.scene2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.valtano.SpaceRun.Timer;
import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.entity.Boss;
import com.valtano.SpaceRun.entity.Coin;
import com.valtano.SpaceRun.entity.Flyer;
import com.valtano.SpaceRun.entity.GroundMonster;
import com.valtano.SpaceRun.entity.Mine;
import com.valtano.SpaceRun.entity.Pickup;
import com.valtano.SpaceRun.entity.Player;
import com.valtano.SpaceRun.entity.Projectile;
import com.valtano.SpaceRun.scene.BaseScene;

import java.util.Iterator;
import java.util.LinkedList;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * The running level: player, scrolling ground, enemy and drone spawning, combat, the HUD, and the
 * hand-off of run stats to SceneManager.openGameOver.
 */
public class GameScene extends BaseScene implements IOnSceneTouchListener {
	private static final Object PLAYER_TAG = "player";
	private static final Object GROUND_TAG = "ground";
	private static final Object GOBLIN_TAG = "goblin";
	private int health;
	/**
	 * Current energy. createHud starts it at maxEnergy through addEnergy; a shot costs 1 and a
	 * shield 50, and regen and the energy ability add it back one point at a time without passing
	 * maxEnergy.
	 */
	private int energy;
	private HUD hudLayer;
	private Text scoreText;
	private Text energyText;
	private Text coinText;
	/**
	 * Steps a fixed 60 times a second with gravity -17 on y. createScene creates it before
	 * createPlayer because the player and the first ground bodies are built in it.
	 */
	private PhysicsWorld physicsWorld;
	private Player player;
	/**
	 * Each of these five holds only the latest entity of its kind; the live collections below are
	 * what the per-frame updater walks. The laser timer in spawnDrone reads drone, so it fires
	 * from the most recently spawned drone.
	 */
	private GroundMonster enemy;
	private Boss drone;
	private Flyer rocket;
	private Projectile shot;
	private Pickup swing;
	/**
	 * Grey overlays at the same x as the four ability buttons (310 energy, 370 HP, 430 sword, 490
	 * gun). initAbilitySlots shows or hides them from the coin count, and they cover the buttons
	 * because they are attached after createHud has attached the buttons.
	 */
	private Sprite abilitySlot4;
	private Sprite abilitySlot3;
	private Sprite abilitySlot1;
	private Sprite abilitySlot2;
	/**
	 * Icon, empty health bar and empty energy bar for each enemy kind, created on that kind's
	 * first hit and detached when its bar is cleared. The matching WarningShown flag keeps one set
	 * per kind on screen at a time.
	 */
	private Sprite enemyHudIcon;
	private Sprite enemyHealthBar;
	private Sprite enemyEnergyBar;
	private Sprite bossHudIcon;
	private Sprite bossHealthBar;
	private Sprite bossEnergyBar;
	private Sprite rocketHudIcon;
	private Sprite rocketHealthBar;
	private Sprite rocketEnergyBar;
	/**
	 * Health pips of the rocket bar, laid out right to left from x 650 as in
	 * refillEnemyHealthPips.
	 */
	private LinkedList<Sprite> rocketHealthPips;
	private Vibrator vibrator;
	/**
	 * Read once from OptionsScene in createScene; every vibrate call in this class checks it
	 * first.
	 */
	private boolean vibrationEnabled;
	/**
	 * Preference keys for the upgradeable stats. loadSaveData fills these, the matching defaults
	 * and the values read with them, once per scene.
	 */
	private String attackDamageKey;
	private String attackSpeedKey;
	private String damageKey;
	private String fireRateKey;
	private String shieldDurationKey;
	private String maxHealthKey;
	private String healthRegenKey;
	private String maxEnergyKey;
	private String energyRegenKey;
	private String jumpHeightKey;
	private int defaultAttackDamage;
	private int defaultAttackSpeed;
	private int defaultDamage;
	private int defaultFireRate;
	private int defaultShieldDuration;
	private int defaultMaxHealth;
	private int defaultHealthRegen;
	private int defaultMaxEnergy;
	private int defaultEnergyRegen;
	private int defaultJumpHeight;
	/**
	 * Stat values for this run: damage and attackDamage are the pips and damage per shot or melee
	 * hit, fireRate and attackSpeed divide the cooldowns by their square root, shieldDuration is
	 * seconds, maxHealth pips and maxEnergy points, and the regen values feed the accumulators in
	 * startRegenTimer.
	 */
	private int attackDamage;
	private int attackSpeed;
	private int damage;
	private int fireRate;
	private int shieldDuration;
	private int maxHealth;
	private int healthRegen;
	private int maxEnergy;
	private int energyRegen;
	private int jumpHeight;
	private Coin shield;
	private Mine energyBall;
	/**
	 * A single Text that showGameOver and showWin both reuse, each setting its own message.
	 */
	private Text gameOverText;
	/**
	 * Keeps the end screen to one showing per run.
	 */
	private boolean endShown = false;
	/**
	 * Set by the first touch in onSceneTouchEvent. The start poll in createScene, the regen timer
	 * and the melee, shot, jump and shield buttons all wait for it.
	 */
	private boolean gameStarted = false;
	/**
	 * Set when the run ends, by loseHealth, onDeath or onFinishReached. It stops regen and the
	 * control buttons and blocks new monster-contact damage.
	 */
	private boolean gameEnded = false;
	/**
	 * Index of the last ground segment; segment n sits at x n * 1200. Starting at 1 puts the first
	 * timed segment at x 2400, past the two that createPlayer places at 510 and 1160.
	 */
	private int groundIndex = 1;
	/**
	 * Cooldown flag shared by melee and shots: each button clears it and its own TimerHandler sets
	 * it back. The updater also drops melee hitboxes while it is set again.
	 */
	private boolean attackReady = true;
	private boolean bossSpawned = false;
	private boolean shieldActivated = false;
	/**
	 * Live lists walked by the per-frame updater, each with a pending counterpart that the spawn
	 * methods fill; startEnemyUpdater moves pending entries across at the end of each pass.
	 */
	private LinkedList enemies;
	private LinkedList pendingEnemies;
	private LinkedList pendingBosses;
	private LinkedList rockets;
	private LinkedList pendingRockets;
	private LinkedList shots;
	private LinkedList pendingShots;
	private LinkedList swings;
	private LinkedList pendingSwings;
	/**
	 * Holds the active shield; the enemy, rocket and laser checks test its size or its last entry.
	 */
	private LinkedList<Coin> shields;
	/**
	 * One sprite per remaining health pip. Its size is what loseHealth tests to choose between
	 * losing a pip and ending the run.
	 */
	private LinkedList<Sprite> healthPipSprites;
	/**
	 * One sprite per full ten energy; addEnergy appends and removeEnergy takes from the end as
	 * energy crosses a multiple of ten.
	 */
	private LinkedList<Sprite> energyPipSprites;
	/**
	 * Ground bodies and their caps, added in pairs and in spawn order, so entries at the same
	 * index belong together; removeGround and removeGroundCap each drop the head of their list.
	 */
	private LinkedList<Sprite> groundSprites;
	private LinkedList<Sprite> groundCapSprites;
	/**
	 * Energy balls (Mine entities) not yet picked up or passed.
	 */
	private LinkedList<Sprite> energyBalls;
	private LinkedList<Sprite> enemyHealthPips;
	/**
	 * Saved difficulty factor, 1.0 when none is stored. It multiplies the base health of each
	 * spawned enemy, rocket and drone.
	 */
	private float difficulty;
	/**
	 * Drones spawned so far this run; each one adds 40 to the next drone's health.
	 */
	private int dronesSpawned = 0;
	private LinkedList<Sprite> bossHealthPips;
	private LinkedList bosses;
	/**
	 * Set when a drone comes within 550 px of the player and cleared by removeDrone. While it is
	 * set the laser fires, loseHealth counts hits, and no enemy, rocket or drone spawns.
	 */
	private boolean droneCharging = false;
	/**
	 * Set by spawnDrone and cleared by removeDrone. It halts enemy and rocket spawning, and the
	 * drone's laser timer unregisters on a tick that finds it cleared.
	 */
	private boolean droneInPlay = false;
	/**
	 * The current laser sprite; spawnDrone replaces it on each shot and its 0.5 s timer detaches
	 * it.
	 */
	private Sprite laserBeam;
	private Timer laserBeamTimer;
	/**
	 * Counts the laser timer's 1 s ticks while the drone charges; a shot fires when it reaches 4.
	 */
	private int laserShotCount = 0;
	private LinkedList<Sprite> extraSprites;
	private int totalCoins = 0;
	/**
	 * Player y from the last landing-check tick, which checkLanding compares against.
	 */
	private float previousPlayerY;
	/**
	 * True while the player is judged to be on ground. The contact listener and the landing check
	 * set it; endContact clears it so onLanded can fire again on the next landing.
	 */
	private boolean playerGrounded = false;
	private Timer landingCheckTimer;
	private Text tapToStartText;
	/**
	 * Scrolls at 0 until the first touch sets it to 2 per second, and returns to 0 when the run
	 * ends.
	 */
	public AutoParallaxBackground background;
	/**
	 * Interval chosen after each spawn and applied to the matching timer; startSpawnTimers derives
	 * it.
	 */
	float enemySpawnDelay;
	float rocketSpawnDelay;
	/**
	 * The four spawn timers are created by startSpawnTimers only after the first touch, so they
	 * are null before then. regenTimer comes from startRegenTimer and slowdownTimer from the
	 * Player end callbacks.
	 */
	public Timer enemySpawnTimer;
	public Timer rocketSpawnTimer;
	public Timer groundSpawnTimer;
	public Timer regenTimer;
	public Timer slowdownTimer;
	public Timer droneSpawnTimer;
	/**
	 * A new PauseScene is created on each back press or pause tap.
	 */
	PauseScene pauseMenu;
	OptionsScene optionsScene;
	/**
	 * The MyPrefs store. createScene opens it first because loadSaveData and the lock checks read
	 * it.
	 */
	SharedPreferences prefs;
	/**
	 * coins is spent on abilities; totalCoins only grows and is passed to the end-of-run stats.
	 */
	private int coins = 0;
	/**
	 * Set for 10 s by the sword ability: melee hitboxes survive a hit, and spawnSwing passes the
	 * flag to each Pickup.
	 */
	private boolean swordAbilityOn = false;
	/**
	 * Set for 10 s by the gun ability: shots survive hits and are built larger.
	 */
	private boolean gunAbilityOn = false;
	/**
	 * Set by the shield button and cleared when the shield expires. While it is set, no second
	 * shield can start and melee hits do nothing.
	 */
	private boolean shieldUp = false;
	/**
	 * Set by the pause controls; all four spawn timers skip their work while it is set.
	 */
	private boolean paused = false;
	/**
	 * Whether the HUD bar of that kind is showing. The first hit on a kind builds the bar and
	 * fills it from the target's health; later hits only remove pips until the target dies or
	 * leaves and the flag is cleared.
	 */
	private boolean enemyWarningShown = false;
	private boolean bossWarningShown = false;
	private boolean rocketWarningShown = false;
	/**
	 * The number of tens of energy the pip bar last accounted for. createScene runs from BaseScene's
	 * constructor, so it must have no initializer: one would reset the count addEnergy(maxEnergy)
	 * left there.
	 */
	private int energyPipCount;
	/**
	 * Fractional regen carried between 0.1 s ticks. Each gains a share of its regen stat per tick
	 * and pays out one unit when it exceeds 10.
	 */
	private double energyRegenAccumulator = 0.0;
	private double healthRegenAccumulator = 0.0;
	/**
	 * Run stats passed to PauseScene and SceneManager.openGameOver. enemiesKilled counts ground
	 * enemies and rockets only, and in this class coinsCollected is raised only by drone kills.
	 */
	private int enemiesKilled = 0;
	private int coinsCollected = 0;
	private int score = 0;
	private int slowdownSteps = 1;
	/**
	 * Set while the player touches a gm1 or fm1 body. Each keeps its once-per-second damage loop
	 * going and lets loseHealth take pips.
	 */
	private boolean touchingEnemy = false;
	private boolean touchingRocket = false;
	/**
	 * Ramp-up value for each spawner: it rises 0.1 per spawn until it reaches 3.5, adds 2 health
	 * per unit and shifts the random delay.
	 */
	private float enemyIntensity = 0.0f;
	private float rocketIntensity = 0.0f;

	/**
	 * Builds the level in dependency order. prefs comes before loadSaveData, the lists before
	 * createHud and createPlayer fill them, createHud after loadSaveData because it sizes the bars
	 * from maxHealth and maxEnergy, and createPhysicsWorld before createPlayer because the ground
	 * and player bodies need the world. initAbilitySlots runs after createHud so its overlays sit
	 * above the ability buttons.
	 */
	@Override
	public void createScene() {
		prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		loadSaveData();
		difficulty = prefs.getFloat("Difficulty", 1.0f);
		pendingBosses = new LinkedList();
		bosses = new LinkedList();
		enemies = new LinkedList();
		rockets = new LinkedList();
		shots = new LinkedList();
		pendingEnemies = new LinkedList();
		pendingRockets = new LinkedList();
		pendingShots = new LinkedList();
		swings = new LinkedList();
		pendingSwings = new LinkedList();
		healthPipSprites = new LinkedList();
		energyPipSprites = new LinkedList();
		shields = new LinkedList();
		groundSprites = new LinkedList();
		groundCapSprites = new LinkedList();
		energyBalls = new LinkedList();
		enemyHealthPips = new LinkedList();
		rocketHealthPips = new LinkedList();
		bossHealthPips = new LinkedList();
		extraSprites = new LinkedList();
		optionsScene = new OptionsScene();
		vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		vibrationEnabled = optionsScene.isVibrateOn();
		createBackground();
		createHud();
		createPhysicsWorld();
		createPlayer();
		createEndText();
		startRegenTimer();
		// Shown until the first touch, which detaches it in onSceneTouchEvent.
		tapToStartText = new Text(400, 240,
				ResourceManager.getInstance().titleFont, "Tap To Start",
				vertexBufferObjectManager);
		attachChild(tapToStartText);
		// Polls every 0.1 s until the first touch sets gameStarted, then starts the spawn timers
		// once and unregisters itself; reset keeps it polling until then.
		engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (gameStarted) {
					startSpawnTimers();
					engine.unregisterUpdateHandler(pTimerHandler);
				} else {
					pTimerHandler.reset();
				}
			}
		}));
		startEnemyUpdater();
		startEnergyBallPickupHandler();
		initAbilitySlots();
		checkLanding();
		scheduleShotCleanup();
		setOnSceneTouchListener(this);
	}

	/**
	 * Every 0.2 s, drops shots more than 720 px ahead of the player. The updater tests shots only
	 * inside its enemy, rocket and drone loops, so when none of those are alive this timer is what
	 * retires shots.
	 */
	private void scheduleShotCleanup() {
		engine.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				Iterator shotIterator = shots.iterator();
				while (shotIterator.hasNext()) {
					Projectile shot = (Projectile) shotIterator.next();
					if (shot.getX() > player.getX() + 720) {
						removeShot(shot, shotIterator);
					}
				}
				pTimerHandler.reset();
			}
		}));
	}

	// Treats the player as landed once its height stops changing between ticks.
	private void checkLanding() {
		// Runs every 0.01 s on the scene. The same height on two ticks calls onLanded once;
		// because endContact clears playerGrounded, the next stable height calls it again.
		landingCheckTimer = new Timer(0.01f, new Timer.TimerCallback() {
			@Override
			public void onTick() {
				if (player.getY() == previousPlayerY && !playerGrounded) {
					player.onLanded();
					playerGrounded = true;
				}
				previousPlayerY = player.getY();
			}
		});
		registerUpdateHandler(landingCheckTimer);
	}

	/**
	 * The null check creates the four overlays only once. They and the lock icons go on hudLayer
	 * after the ability buttons, so they draw over them.
	 */
	private void initAbilitySlots() {
		if (abilitySlot1 == null) {
			abilitySlot1 = new Sprite(310, 47, ResourceManager.getInstance().abilityBarNotAvailableRegion,
					vertexBufferObjectManager);

			abilitySlot2 = new Sprite(370, 47,
					ResourceManager.getInstance().abilityBarNotAvailableRegion, vertexBufferObjectManager);

			abilitySlot3 = new Sprite(430, 47,
					ResourceManager.getInstance().abilityBarNotAvailableRegion, vertexBufferObjectManager);

			abilitySlot4 = new Sprite(490, 47,
					ResourceManager.getInstance().abilityBarNotAvailableRegion, vertexBufferObjectManager);
		}
		hudLayer.attachChild(abilitySlot4);
		hudLayer.attachChild(abilitySlot3);
		hudLayer.attachChild(abilitySlot1);
		hudLayer.attachChild(abilitySlot2);
		// Locked1 to Locked3 default to 1, which puts a lock icon over the HP, sword and gun
		// buttons; those buttons check the same keys before they act.
		int locked1 = prefs.getInt("Locked1", 1);
		int locked2 = prefs.getInt("Locked2", 1);
		int locked3 = prefs.getInt("Locked3", 1);
		// The visibility rules below use only how many abilities are locked, not which ones.
		int totalLocked = locked1 + locked2 + locked3;
		Sprite lockIcon1 = new Sprite(370, 47, ResourceManager.getInstance().lockRegion,
				vertexBufferObjectManager);
		Sprite lockIcon2 = new Sprite(430, 47, ResourceManager.getInstance().lockRegion,
				vertexBufferObjectManager);

		Sprite lockIcon3 = new Sprite(490, 47, ResourceManager.getInstance().lockRegion,
				vertexBufferObjectManager);

		if (locked1 == 1) {
			hudLayer.attachChild(lockIcon1);
		}
		if (locked2 == 1) {
			hudLayer.attachChild(lockIcon2);
		}
		if (locked3 == 1) {
			hudLayer.attachChild(lockIcon3);
		}
		// Every 0.5 s, hides the overlays of abilities the coins can pay for, at the same 15, 20,
		// 25 and 30 thresholds the buttons charge. Example: 22 coins with one ability locked takes
		// the third branch and hides slots 1 and 2. With all three locked, 22 coins matches no
		// branch, so the slots keep the state of the last tick that matched.
		engine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				if (coins < 15) {
					abilitySlot1.setVisible(true);
					abilitySlot2.setVisible(true);
					abilitySlot3.setVisible(true);
					abilitySlot4.setVisible(true);
				} else if (coins >= 15 && coins < 20) {
					abilitySlot1.setVisible(false);
					abilitySlot2.setVisible(true);
					abilitySlot3.setVisible(true);
					abilitySlot4.setVisible(true);
				} else if (coins >= 20 && coins < 25 && totalLocked <= 2) {
					abilitySlot1.setVisible(false);
					abilitySlot2.setVisible(false);
					abilitySlot3.setVisible(true);
					abilitySlot4.setVisible(true);
				} else if (coins >= 25 && coins < 30 && totalLocked <= 1) {
					abilitySlot1.setVisible(false);
					abilitySlot2.setVisible(false);
					abilitySlot3.setVisible(false);
					abilitySlot4.setVisible(true);
				} else if (coins >= 30 && totalLocked == 0) {
					abilitySlot1.setVisible(false);
					abilitySlot2.setVisible(false);
					abilitySlot3.setVisible(false);
					abilitySlot4.setVisible(false);
				}
			}
		}));
	}

	/**
	 * Reads each upgradeable stat from MyPrefs and falls back to its default when none is stored.
	 * It must run before createHud, which sizes the health and energy bars from maxHealth and
	 * maxEnergy.
	 */
	private void loadSaveData() {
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
		defaultAttackDamage = 9;
		defaultAttackSpeed = 1;
		defaultDamage = 6;
		defaultFireRate = 1;
		defaultShieldDuration = 4;
		defaultMaxHealth = 5;
		defaultHealthRegen = 0;
		defaultMaxEnergy = 100;
		defaultEnergyRegen = 1;
		defaultJumpHeight = 5;
		attackDamage = prefs.getInt(attackDamageKey, defaultAttackDamage);
		attackSpeed = prefs.getInt(attackSpeedKey, defaultAttackSpeed);
		damage = prefs.getInt(damageKey, defaultDamage);
		fireRate = prefs.getInt(fireRateKey, defaultFireRate);
		shieldDuration = prefs.getInt(shieldDurationKey, defaultShieldDuration);
		maxHealth = prefs.getInt(maxHealthKey, defaultMaxHealth);
		healthRegen = prefs.getInt(healthRegenKey, defaultHealthRegen);
		maxEnergy = prefs.getInt(maxEnergyKey, defaultMaxEnergy);
		energyRegen = prefs.getInt(energyRegenKey, defaultEnergyRegen);
		jumpHeight = prefs.getInt(jumpHeightKey, defaultJumpHeight);
	}

	/**
	 * Bounds the camera to x 0 to 1000000 and y 0 to 550, lays the first two ground segments at x
	 * 510 and 1160, and creates the player with its end-of-run callbacks. Z index 2 keeps the
	 * player over ground (1) and under drones (3) and monsters (4); sortChildren applies it.
	 */
	private void createPlayer() {
		camera.setBounds(0, 0, 1000000, 550);
		camera.setBoundsEnabled(true);
		spawnGround(510, 0);
		spawnGroundCap(510, 0);
		spawnGround(1160, 0);
		spawnGroundCap(1160, 0);
		player = new Player(50, 200, vertexBufferObjectManager, camera, physicsWorld) {
			// Ends the run on death. gameEnded stops regen and the controls, the background stops
			// scrolling, and the player slides while the death sound plays before the slowdown
			// starts.
			@Override
			public void onDeath() {
				gameEnded = true;
				background.setParallaxChangePerSecond(0);
				GameScene.this.setBackground(background);
				player.slide();
				ResourceManager.getInstance().playerDeathSound.play();
				slowdownTimer = new Timer(0.1f, new Timer.TimerCallback() {
					@Override
					public void onTick() {
						slowdownSteps++;
						// Each 0.1 s tick raises slowdownSteps first and then cuts x speed by half
						// of it: 1.0, 1.5, 2.0 and so on. Once x speed turns negative it is
						// clamped to 0 and the body is deactivated. slowdownSteps is not reset
						// here, so any later slowdown starts with bigger steps.
						player.body.setLinearVelocity(
								new Vector2(body.getLinearVelocity().x - 0.5f * slowdownSteps, body.getLinearVelocity().y));
						if (player.body.getLinearVelocity().x < 0) {
							player.body.setLinearVelocity(new Vector2(0, body.getLinearVelocity().y));
							player.body.setActive(false);
							engine.unregisterUpdateHandler(slowdownTimer);
						}
					}
				});
				engine.registerUpdateHandler(slowdownTimer);
				// showGameOver and showWin both set endShown. Only the first of onDeath or
				// onFinishReached therefore schedules the 2.5 s return through SceneManager.openGameOver.
				if (!endShown) {
					showGameOver();
					// After 2.5 s, clears the scene's own update handlers and passes the run
					// stats, with the player's x as the distance, to SceneManager.openGameOver.
					engine.registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {
						public void onTimePassed(TimerHandler pTimerHandler) {
							pTimerHandler.reset();
							engine.unregisterUpdateHandler(pTimerHandler);
							// clearUpdateHandlers removes the handlers registered on the scene
							// itself, here the physics world, the regen timer and the landing
							// check; handlers registered on the engine are not touched by it.
							GameScene.this.clearUpdateHandlers();
							SceneManager.getInstance().openGameOver(engine, enemiesKilled, coinsCollected, score,
									(int) player.getX(), totalCoins);
						}
					}));
				}
			}

			// Runs the same stop and slowdown as onDeath, without the slide or the death sound.
			@Override
			public void onFinishReached() {
				gameEnded = true;
				background.setParallaxChangePerSecond(0);
				GameScene.this.setBackground(background);
				slowdownTimer = new Timer(0.1f, new Timer.TimerCallback() {
					@Override
					public void onTick() {
						slowdownSteps++;
						player.body.setLinearVelocity(
								new Vector2(body.getLinearVelocity().x - 0.5f * slowdownSteps, body.getLinearVelocity().y));
						if (player.body.getLinearVelocity().x < 0) {
							player.body.setLinearVelocity(new Vector2(0, body.getLinearVelocity().y));
							player.body.setActive(false);
							engine.unregisterUpdateHandler(slowdownTimer);
						}
					}
				});
				engine.registerUpdateHandler(slowdownTimer);
				if (!endShown) {
					// This path ends the run as a win; the distance timer in createHud calls
					// onFinishReached.
					showWin();
					engine.registerUpdateHandler(new TimerHandler(2.5f, new ITimerCallback() {
						public void onTimePassed(TimerHandler pTimerHandler) {
							pTimerHandler.reset();
							engine.unregisterUpdateHandler(pTimerHandler);
							GameScene.this.clearUpdateHandlers();
							SceneManager.getInstance().openGameOver(engine, enemiesKilled, coinsCollected, score,
									(int) player.getX(), totalCoins);
						}
					}));
				}
			}
		};
		player.setScale(1.3f);
		attachChild(player);
		player.setZIndex(2);
		sortChildren();
	}

	/**
	 * Every 0.1 s of a running game, adds 1 to the score (10 per second) and feeds both regen
	 * accumulators.
	 */
	private void startRegenTimer() {
		regenTimer = new Timer(0.1f, new Timer.TimerCallback() {
			@Override
			public void onTick() {
				if (!gameEnded && gameStarted) {
					addScore(1);
					// Adds energyRegen / 3.0 per tick. With the default 1 it gains a third per
					// tick, so a point arrives roughly every 3 s; only the part above 10 carries
					// over.
					energyRegenAccumulator += energyRegen / 3.0;
					if (energyRegenAccumulator > 10.0) {
						energyRegenAccumulator -= 10.0;
						// The accumulator drains even when energy is full, so regen does not bank
						// up.
						if (energy < maxEnergy) {
							addEnergy(1);
						}
					}
					// Adds healthRegen / 10.0 per tick, and the default 0 gives no health regen.
					// With healthRegen 5 it gains 0.5 a tick: the first pip comes on the 21st
					// tick, then one every 20 ticks, because 0.5 carries over.
					healthRegenAccumulator += healthRegen / 10.0;
					if (healthRegenAccumulator > 10.0) {
						healthRegenAccumulator -= 10.0;
						// refillHealthPips also stops the bar at maxHealth pips on its own.
						if (health < maxHealth) {
							refillHealthPips(1);
						}
					}
				}
			}
		});
		registerUpdateHandler(regenTimer);
	}

	/**
	 * Retires a ground enemy in two stages. The iterator drops it from enemies at once so no later
	 * check sees it, while the sprite stays for 5 s and its connector and body are removed on the
	 * update thread. The caller must pass the iterator that just returned this enemy, since
	 * Iterator.remove acts on the last returned entry.
	 */
	private void removeEnemy(final GroundMonster enemy, Iterator enemyIterator) {
		enemy.attack();
		if (vibrationEnabled) {
			vibrator.vibrate(100);
		}
		ResourceManager.getInstance().fm1DeathSound.play();
		engine.registerUpdateHandler(new TimerHandler(5.0f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				detachChild(enemy);
				engine.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		engine.runOnUpdateThread(new Runnable() {
			public void run() {
				PhysicsConnector physicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(enemy);
				physicsWorld.unregisterPhysicsConnector(physicsConnector);
				physicsWorld.destroyBody(enemy.body);
				// Clearing touchingEnemy stops the once-per-second damage loop started by the gm1
				// contact in the contact listener.
				touchingEnemy = false;
			}
		});
		enemyIterator.remove();
	}

	/**
	 * Same two-stage removal as removeEnemy for a rocket, with a 1 s delay before the sprite goes.
	 */
	private void removeRocket(final Flyer rocket, Iterator rocketIterator) {
		rocket.dive();
		if (vibrationEnabled) {
			vibrator.vibrate(100);
		}
		ResourceManager.getInstance().gm1DeathSound.play();
		engine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				detachChild(rocket);
				engine.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		engine.runOnUpdateThread(new Runnable() {
			public void run() {
				PhysicsConnector physicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(rocket);
				physicsWorld.unregisterPhysicsConnector(physicsConnector);
				physicsWorld.destroyBody(rocket.body);
				// Clearing touchingRocket stops the damage loop started by the fm1 contact.
				touchingRocket = false;
			}
		});
		rocketIterator.remove();
	}

	/**
	 * Clears droneInPlay and droneCharging at once, which resumes enemy and rocket spawning and
	 * lets the drone timer spawn again; the sprite leaves after 0.2 s.
	 */
	private void removeDrone(final Boss drone, Iterator bossIterator) {
		drone.retreat();
		droneInPlay = false;
		droneCharging = false;
		if (vibrationEnabled) {
			vibrator.vibrate(100);
		}
		ResourceManager.getInstance().gm1DeathSound.play();
		engine.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				detachChild(drone);
				engine.unregisterUpdateHandler(pTimerHandler);
			}
		}));
		engine.runOnUpdateThread(new Runnable() {
			public void run() {
				PhysicsConnector physicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(drone);
				physicsWorld.unregisterPhysicsConnector(physicsConnector);
				physicsWorld.destroyBody(drone.body);
			}
		});
		bossIterator.remove();
	}

	/**
	 * Detaches the sprite on the update thread, while the entry leaves shots at once through the
	 * caller's iterator, which must have just returned this shot.
	 */
	private void removeShot(final Projectile shot, Iterator shotIterator) {
		engine.runOnUpdateThread(new Runnable() {
			public void run() {
				detachChild(shot);
			}
		});
		shotIterator.remove();
	}

	/**
	 * Swings are children of the player, so they are detached from it rather than from the scene.
	 */
	private void removeSwing(final Pickup swing, Iterator swingIterator) {
		engine.runOnUpdateThread(new Runnable() {
			public void run() {
				player.detachChild(swing);
			}
		});
		swingIterator.remove();
	}

	/**
	 * Drops the head of groundSprites rather than searching for sprite, so the caller must pass
	 * the oldest segment; the updater passes groundSprites.getFirst(). Both steps run on the
	 * update thread.
	 */
	private void removeGround(final Sprite sprite) {
		engine.runOnUpdateThread(new Runnable() {
			public void run() {
				PhysicsConnector physicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite);
				physicsWorld.unregisterPhysicsConnector(physicsConnector);
				detachChild(sprite);
				groundSprites.removeFirst();
			}
		});
	}

	/**
	 * Mirrors removeGround for groundCapSprites, which is kept in the same order.
	 */
	private void removeGroundCap(final Sprite sprite) {
		engine.runOnUpdateThread(new Runnable() {
			public void run() {
				PhysicsConnector physicsConnector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(sprite);
				physicsWorld.unregisterPhysicsConnector(physicsConnector);
				detachChild(sprite);
				groundCapSprites.removeFirst();
			}
		});
	}

	/**
	 * Removes the ball from energyBalls on the update thread rather than inside the pickup
	 * handler's for-each loop, where a direct remove would break the iteration.
	 */
	private void removeEnergyBall(final Sprite sprite) {
		engine.runOnUpdateThread(new Runnable() {
			public void run() {
				detachChild(sprite);
				energyBalls.remove(sprite);
			}
		});
	}

	/**
	 * Registered on the engine, so it runs every frame for the life of the scene.
	 */
	private void startEnergyBallPickupHandler() {
		IUpdateHandler update = new IUpdateHandler() {
			public void onUpdate(float secondsElapsed) {
				// Every Mine in energyBalls is tested each frame. Touching one adds to both the
				// spendable coins and the run total.
				for (Sprite ball : energyBalls) {
					// Balls more than 300 px behind the player are dropped uncollected.
					if (ball.getX() < player.getX() - 300) {
						removeEnergyBall(ball);
					}
					if (player.collidesWith(ball)) {
						removeEnergyBall(ball);
						coins++;
						totalCoins++;
						// coinText shows the spendable coins, not totalCoins.
						coinText.setText("" + coins);
					}
				}
			}

			public void reset() {
			}
		};
		engine.registerUpdateHandler(update);
	}

	// Each frame: retires passed ground segments and resolves hits of shots, melee swings and the shield on enemies.
	private void startEnemyUpdater() {
		IUpdateHandler update = new IUpdateHandler() {
			public void reset() {
			}

			public void onUpdate(float secondsElapsed) {
				// Only the oldest segment is checked each frame, and it goes once it is 1000 px
				// behind the player. The ground and cap lists are paired, so the matching cap goes
				// with it.
				if (groundSprites.size() > 0) {
					Sprite groundSprite = groundSprites.getFirst();
					Sprite groundCapSprite = groundCapSprites.getFirst();
					if (groundSprite.getX() < player.getX() - 1000) {
						removeGround(groundSprite);
						removeGroundCap(groundCapSprite);
					}
				}
				Iterator enemyIterator = enemies.iterator();
				enemyLoop: while (enemyIterator.hasNext()) {
					GroundMonster enemy = (GroundMonster) enemyIterator.next();
					// An enemy 300 px behind the player or below y -100 leaves without counting as
					// a kill. There is one HUD bar per kind, so it is cleared whichever ground
					// enemy leaves.
					if (enemy.getX() <= player.getX() - 300 || enemy.getY() <= -100) {
						removeEnemyHealthPips(60);
						enemyWarningShown = false;
						hudLayer.detachChild(enemyHudIcon);
						hudLayer.detachChild(enemyHealthBar);
						hudLayer.detachChild(enemyEnergyBar);
						removeEnemy(enemy, enemyIterator);
						continue enemyLoop;
					}
					// Touching the active shield kills outright and counts as a kill; shields
					// never holds more than one entry.
					if (shields.size() > 0 && enemy.collidesWith(shields.getLast())) {
						ResourceManager.getInstance().shieldTouchSound.play();
						removeEnemyHealthPips(60);
						enemyWarningShown = false;
						hudLayer.detachChild(enemyHudIcon);
						hudLayer.detachChild(enemyHealthBar);
						hudLayer.detachChild(enemyEnergyBar);
						removeEnemy(enemy, enemyIterator);
						enemiesKilled++;
						addScore(50);
						continue enemyLoop;
					}
					// Tests each shot against this enemy, retiring shots more than 720 px ahead
					// along the way.
					Iterator shotIterator = shots.iterator();
					while (shotIterator.hasNext()) {
						Projectile shot = (Projectile) shotIterator.next();
						if (shot.getX() > player.getX() + 720) {
							removeShot(shot, shotIterator);
						} else if (enemy.collidesWith(shot)) {
							// The first hit builds the bar and fills it with the enemy's current
							// health, then takes off the hit. Example: health 12 and damage 6 give
							// 12 pips, leaving 6.
							if (!enemyWarningShown) {
								enemyWarningShown = true;
								enemyHudIcon = new Sprite(610, 420,
										ResourceManager.getInstance().hudGm1Region, vertexBufferObjectManager);
								hudLayer.attachChild(enemyHudIcon);
								enemyHudIcon.setZIndex(20);
								enemyHealthBar = new Sprite(560, 436,
										ResourceManager.getInstance().hpEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(enemyHealthBar);
								enemyHealthBar.setZIndex(18);
								enemyEnergyBar = new Sprite(640, 414,
										ResourceManager.getInstance().energyEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(enemyEnergyBar);
								enemyEnergyBar.setZIndex(18);
								refillEnemyHealthPips(enemy.getHealth());
								removeEnemyHealthPips(damage);
							} else {
								removeEnemyHealthPips(damage);
							}
							// While gunAbilityOn is set, projectiles survive a hit and can strike
							// again.
							if (!gunAbilityOn) {
								removeShot(shot, shotIterator);
							}
							enemy.takeDamage(damage);
							hudLayer.sortChildren();
							// continue enemyLoop is needed after removeEnemy: the enemy's entry is
							// already removed, and a second remove at the same iterator position
							// throws IllegalStateException.
							if (enemy.getHealth() < 1) {
								removeEnemyHealthPips(60);
								enemyWarningShown = false;
								hudLayer.detachChild(enemyHudIcon);
								hudLayer.detachChild(enemyHealthBar);
								hudLayer.detachChild(enemyEnergyBar);
								removeEnemy(enemy, enemyIterator);
								enemiesKilled++;
								addScore(50);
								continue enemyLoop;
							}
						}
					}
					// Tests swing hitboxes the same way, using attackDamage in place of damage.
					Iterator swingIterator = swings.iterator();
					while (swingIterator.hasNext()) {
						Pickup swing = (Pickup) swingIterator.next();
						// Melee hitboxes are cleared whenever attackReady is back, so they exist
						// only during the melee cooldown.
						if (attackReady) {
							removeSwing(swing, swingIterator);
						}
						// Melee hits are ignored while a shield is up (shieldUp).
						if (enemy.collidesWith(swing) && !shieldUp) {
							if (!enemyWarningShown) {
								enemyWarningShown = true;
								enemyHudIcon = new Sprite(610, 420,
										ResourceManager.getInstance().hudGm1Region, vertexBufferObjectManager);
								hudLayer.attachChild(enemyHudIcon);
								enemyHudIcon.setZIndex(20);
								enemyHealthBar = new Sprite(560, 436,
										ResourceManager.getInstance().hpEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(enemyHealthBar);
								enemyHealthBar.setZIndex(18);
								enemyEnergyBar = new Sprite(640, 414,
										ResourceManager.getInstance().energyEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(enemyEnergyBar);
								enemyEnergyBar.setZIndex(18);
								refillEnemyHealthPips(enemy.getHealth());
								removeEnemyHealthPips(attackDamage);
							} else {
								removeEnemyHealthPips(attackDamage);
							}
							enemy.takeDamage(attackDamage);
							// While swordAbilityOn is set, the hitbox is not used up and can hit
							// several targets.
							if (!swordAbilityOn) {
								removeSwing(swing, swingIterator);
							}
							if (enemy.getHealth() < 1) {
								removeEnemyHealthPips(60);
								enemyWarningShown = false;
								hudLayer.detachChild(enemyHudIcon);
								hudLayer.detachChild(enemyHealthBar);
								hudLayer.detachChild(enemyEnergyBar);
								removeEnemy(enemy, enemyIterator);
								enemiesKilled++;
								addScore(50);
								continue enemyLoop;
							}
						}
					}
				}
				// Repeats the ground-enemy checks for rockets with the rocket bar and
				// removeRocket. A rocket 300 px behind or below y -100 leaves uncounted; a shield
				// touch or a kill adds to enemiesKilled and gives 50 points.
				Iterator rocketIterator = rockets.iterator();
				rocketLoop: while (rocketIterator.hasNext()) {
					Flyer rocket = (Flyer) rocketIterator.next();
					if (rocket.getX() <= player.getX() - 300 || rocket.getY() <= -100) {
						removeRocketHealthPips(60);
						rocketWarningShown = false;
						hudLayer.detachChild(rocketHudIcon);
						hudLayer.detachChild(rocketHealthBar);
						hudLayer.detachChild(rocketEnergyBar);
						removeRocket(rocket, rocketIterator);
						continue rocketLoop;
					}
					if (shields.size() > 0 && rocket.collidesWith(shields.getLast())) {
						ResourceManager.getInstance().shieldTouchSound.play();
						removeRocketHealthPips(60);
						rocketWarningShown = false;
						hudLayer.detachChild(rocketHudIcon);
						hudLayer.detachChild(rocketHealthBar);
						hudLayer.detachChild(rocketEnergyBar);
						removeRocket(rocket, rocketIterator);
						enemiesKilled++;
						addScore(50);
						continue rocketLoop;
					}
					Iterator shotIterator = shots.iterator();
					while (shotIterator.hasNext()) {
						Projectile shot = (Projectile) shotIterator.next();
						if (shot.getX() > player.getX() + 720) {
							removeShot(shot, shotIterator);
						} else if (rocket.collidesWith(shot)) {
							if (!rocketWarningShown) {
								rocketWarningShown = true;
								rocketHudIcon = new Sprite(610, 420,
										ResourceManager.getInstance().hudFm1Region, vertexBufferObjectManager);
								hudLayer.attachChild(rocketHudIcon);
								rocketHudIcon.setZIndex(20);
								rocketHealthBar = new Sprite(560, 436,
										ResourceManager.getInstance().hpEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(rocketHealthBar);
								rocketHealthBar.setZIndex(18);
								rocketEnergyBar = new Sprite(640, 414,
										ResourceManager.getInstance().energyEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(rocketEnergyBar);
								rocketEnergyBar.setZIndex(18);
								refillRocketHealthPips(rocket.getHealth());
								removeRocketHealthPips(damage);
							} else {
								removeRocketHealthPips(damage);
							}
							if (!gunAbilityOn) {
								removeShot(shot, shotIterator);
							}
							rocket.takeDamage(damage);
							if (rocket.getHealth() < 1) {
								rocketWarningShown = false;
								removeRocketHealthPips(60);
								hudLayer.detachChild(rocketHudIcon);
								hudLayer.detachChild(rocketHealthBar);
								hudLayer.detachChild(rocketEnergyBar);
								removeRocket(rocket, rocketIterator);
								enemiesKilled++;
								addScore(50);
								continue rocketLoop;
							}
						}
					}
					Iterator swingIterator = swings.iterator();
					while (swingIterator.hasNext()) {
						Pickup swing = (Pickup) swingIterator.next();
						if (attackReady) {
							removeSwing(swing, swingIterator);
						}
						if (rocket.collidesWith(swing) && !shieldUp) {
							if (!rocketWarningShown) {
								rocketWarningShown = true;
								rocketHudIcon = new Sprite(610, 420,
										ResourceManager.getInstance().hudFm1Region, vertexBufferObjectManager);
								hudLayer.attachChild(rocketHudIcon);
								rocketHudIcon.setZIndex(20);
								rocketHealthBar = new Sprite(560, 436,
										ResourceManager.getInstance().hpEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(rocketHealthBar);
								rocketHealthBar.setZIndex(18);
								rocketEnergyBar = new Sprite(640, 414,
										ResourceManager.getInstance().energyEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(rocketEnergyBar);
								rocketEnergyBar.setZIndex(18);
								refillRocketHealthPips(rocket.getHealth());
								removeRocketHealthPips(attackDamage);
							} else {
								removeRocketHealthPips(attackDamage);
							}
							rocket.takeDamage(attackDamage);
							if (!swordAbilityOn) {
								removeSwing(swing, swingIterator);
							}
							if (rocket.getHealth() < 1) {
								removeRocketHealthPips(60);
								rocketWarningShown = false;
								hudLayer.detachChild(rocketHudIcon);
								hudLayer.detachChild(rocketHealthBar);
								hudLayer.detachChild(rocketEnergyBar);
								removeRocket(rocket, rocketIterator);
								enemiesKilled++;
								addScore(50);
								continue rocketLoop;
							}
						}
					}
				}
				// Only shots hit drones: there is no shield, melee or off-screen check for them.
				Iterator bossIterator = bosses.iterator();
				while (bossIterator.hasNext()) {
					Boss boss = (Boss) bossIterator.next();
					// A drone 550 px or less ahead of the player starts its charge only once.
					// droneCharging then drives the laser timer in spawnDrone and holds off new
					// drones.
					if (boss.getX() < player.getX() + 550 && !droneCharging) {
						droneCharging = true;
						boss.charge();
					}
					Iterator shotIterator = shots.iterator();
					while (shotIterator.hasNext()) {
						Projectile shot = (Projectile) shotIterator.next();
						if (shot.getX() > player.getX() + 720) {
							removeShot(shot, shotIterator);
						} else if (boss.collidesWith(shot)) {
							if (!bossWarningShown) {
								bossWarningShown = true;
								bossHudIcon = new Sprite(610, 420,
										ResourceManager.getInstance().hudBossRegion, vertexBufferObjectManager);
								hudLayer.attachChild(bossHudIcon);
								bossHudIcon.setZIndex(20);
								bossHealthBar = new Sprite(560, 436,
										ResourceManager.getInstance().hpEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(bossHealthBar);
								bossHealthBar.setZIndex(18);
								bossEnergyBar = new Sprite(640, 414,
										ResourceManager.getInstance().energyEmptyRegion, vertexBufferObjectManager);
								hudLayer.attachChild(bossEnergyBar);
								bossEnergyBar.setZIndex(18);
								refillBossHealthPips(boss.getHealth());
								removeBossHealthPips(damage);
							} else {
								removeBossHealthPips(damage);
							}
							if (!gunAbilityOn) {
								removeShot(shot, shotIterator);
							}
							boss.takeDamage(damage);
							// A drone kill gives 1000 points and one coinsCollected but no
							// enemiesKilled. break leaves the shot loop so the removed drone is
							// not tested again, and the outer loop then moves on.
							if (boss.getHealth() < 1) {
								bossWarningShown = false;
								removeBossHealthPips(60);
								hudLayer.detachChild(bossHudIcon);
								hudLayer.detachChild(bossHealthBar);
								hudLayer.detachChild(bossEnergyBar);
								removeDrone(boss, bossIterator);
								coinsCollected += 1;
								addScore(1000);
								break;
							}
						}
					}
				}
				// New entries join the live lists only here, after every check of this pass, so
				// anything spawned since the last frame is first tested on the next frame.
				swings.addAll(pendingSwings);
				pendingSwings.clear();
				shots.addAll(pendingShots);
				pendingShots.clear();
				bosses.addAll(pendingBosses);
				pendingBosses.clear();
				enemies.addAll(pendingEnemies);
				pendingEnemies.clear();
				rockets.addAll(pendingRockets);
				pendingRockets.clear();
			}
		};
		engine.registerUpdateHandler(update);
	}

	/**
	 * Creates a drone with its own 1 s laser timer. The timer does nothing until the updater sets
	 * droneCharging.
	 */
	private void spawnDrone(float x, float y, int drHealth) {
		laserShotCount = 0;
		droneInPlay = true;
		drone = new Boss(x, y, vertexBufferObjectManager, physicsWorld, drHealth);
		attachChild(drone);
		engine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				if (droneCharging) {
					laserShotCount++;
					// The laser fires on every fourth 1 s tick while droneCharging holds, i.e.
					// every 4 s. laserShotCount is reset on each drone spawn.
					if (droneCharging && laserShotCount == 4) {
						laserShotCount = 0;
						// The beam starts at the drone's x - 297 and y - 102, is 145 px tall, and
						// slides 160 px right over 0.5 s. Example: a drone at (2000, 370) puts the
						// beam at (1703, 268), ending at x 1863.
						laserBeam = new Sprite(drone.getX() - 77.0f - 220.0f, drone.getY() + 48.0f - 150.0f,
								ResourceManager.getInstance().laserBeamRegion, vertexBufferObjectManager);
						laserBeam.setHeight(145.0f);
						attachChild(laserBeam);
						// The hit is tested when the beam appears and again 0.5 s later. Each hit
						// costs two health pips unless a shield is up.
						if (laserBeam.collidesWith(player)) {
							// The shield test uses the shields list, not shieldUp. loseHealth
							// counts the hit because droneCharging is set whenever the laser
							// fires.
							if (shields.size() > 0) {
								ResourceManager.getInstance().shieldTouchSound.play();
							} else {
								loseHealth(2);
							}
						}
						laserBeam.registerEntityModifier(new MoveModifier(0.5f, laserBeam.getX(), laserBeam.getY(),
								laserBeam.getX() + 160.0f, laserBeam.getY()));
						// One-shot: the timer unregisters itself on its first tick, then runs the
						// second hit test and detaches the beam.
						laserBeamTimer = new Timer(0.5f, new Timer.TimerCallback() {
							@Override
							public void onTick() {
								engine.unregisterUpdateHandler(laserBeamTimer);
								if (laserBeam.collidesWith(player)) {
									if (shields.size() > 0) {
										ResourceManager.getInstance().shieldTouchSound.play();
									} else {
										loseHealth(2);
									}
								}
								detachChild(laserBeam);
							}
						});
						engine.registerUpdateHandler(laserBeamTimer);
					}
				}
				// The laser timer keeps running until removeDrone clears droneInPlay.
				if (!droneInPlay) {
					engine.unregisterUpdateHandler(pTimerHandler);
				}
			}
		}));
		// drone.move() sets it going; it joins bosses at the end of the next updater pass.
		drone.move();
		drone.setZIndex(3);
		sortChildren();
		pendingBosses.add(drone);
	}

	/**
	 * Spawns a ground enemy at 1.5x scale and z 4, above the player, and queues it for the
	 * updater.
	 */
	private void spawnEnemy(float x, float y, int gmHealth) {
		enemy = new GroundMonster(x, y, vertexBufferObjectManager, physicsWorld, gmHealth);
		enemy.setScale(1.5f);
		attachChild(enemy);
		enemy.walk();
		enemy.setZIndex(4);
		sortChildren();
		pendingEnemies.add(enemy);
	}

	/**
	 * Like spawnEnemy, for a flying enemy started with fly().
	 */
	private void spawnRocket(float x, float y, int fmHealth) {
		rocket = new Flyer(x, y, vertexBufferObjectManager, physicsWorld, fmHealth);
		rocket.setScale(1.5f);
		attachChild(rocket);
		rocket.fly();
		rocket.setZIndex(4);
		sortChildren();
		pendingRockets.add(rocket);
	}

	/**
	 * The shot starts offset by 80 and 37 from the given point, which the ranged button passes as
	 * the player's position. While gunAbilityOn is set, the shot is built with that flag and drawn
	 * at 1.4x.
	 */
	private void spawnShot(float x, float y) {
		shot = new Projectile(x + 80, y + 37, vertexBufferObjectManager, physicsWorld, gunAbilityOn);
		if (gunAbilityOn) {
			shot.setScale(1.4f);
		}
		attachChild(shot);
		ResourceManager.getInstance().blasterSmallSound.play();
		pendingShots.add(shot);
	}

	/**
	 * The hitbox is a child of the player at local (77, 117) and 2.7x scale, so it travels with
	 * the player; it joins swings on the next updater pass.
	 */
	private void spawnSwing() {
		swing = new Pickup(77, 117, vertexBufferObjectManager, physicsWorld, swordAbilityOn);
		swing.setScale(2.7f);
		player.attachChild(swing);
		ResourceManager.getInstance().swordSwingSound.play();
		pendingSwings.add(swing);
	}

	/**
	 * Attaches a Coin to the player at local (52, 60) as the shield; two timers end it and start
	 * its blink.
	 */
	private void spawnShield() {
		ResourceManager.getInstance().shieldPowerupSound.play();
		shield = new Coin(52, 60, vertexBufferObjectManager, physicsWorld);
		player.attachChild(shield);
		// shieldUp blocks a new shield until this one expires, so shields never holds more than
		// one entry and getLast is always the current shield.
		shields.add(shield);
		ResourceManager.getInstance().shieldSound.play();
		engine.registerUpdateHandler(new TimerHandler(shieldDuration, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				ResourceManager.getInstance().shieldSound.stop();
				ResourceManager.getInstance().shieldPowerdownSound.play();
				engine.unregisterUpdateHandler(pTimerHandler);
				player.detachChild(shield);
				shields.removeLast();
				// Clearing shieldUp re-enables the shield button and melee hits.
				shieldUp = false;
			}
		}));
		// Starts the blink 2 s before the end: with the default shieldDuration 4, the shield
		// blinks from 2 s and ends at 4 s.
		engine.registerUpdateHandler(new TimerHandler(shieldDuration - 2, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				engine.unregisterUpdateHandler(pTimerHandler);
				shield.blink();
			}
		}));
	}

	/**
	 * Makes a static box body with zero density, friction and restitution, tagged ground for the
	 * contact listener. No PhysicsConnector is registered for it.
	 */
	private void spawnGround(float x, float y) {
		Sprite groundSprite = new Sprite(x, y, ResourceManager.getInstance().groundRegion,
				vertexBufferObjectManager);
		Body groundBody = PhysicsFactory.createBoxBody(physicsWorld, groundSprite, BodyDef.BodyType.StaticBody,
				PhysicsFactory.createFixtureDef(0.0f, 0.0f, 0.0f));
		groundBody.setUserData("ground");
		attachChild(groundSprite);
		groundSprite.setZIndex(1);
		sortChildren();
		groundSprites.add(groundSprite);
	}

	/**
	 * Draws the cap 150 px above the segment's y. It has no body, so it is only visual.
	 */
	private void spawnGroundCap(float x, float y) {
		Sprite groundCapSprite = new Sprite(x, y + 150,
				ResourceManager.getInstance().groundCapRegion, vertexBufferObjectManager);
		attachChild(groundCapSprite);
		groundCapSprite.setZIndex(1);
		sortChildren();
		groundCapSprites.add(groundCapSprite);
	}

	/**
	 * Places the energy ball 250 px above the given y; the pickup handler detects collection by
	 * sprite overlap.
	 */
	private void spawnEnergyBall(float x, float y) {
		energyBall = new Mine(x, y + 250, vertexBufferObjectManager, physicsWorld);
		attachChild(energyBall);
		energyBalls.add(energyBall);
	}

	/**
	 * Creates the four spawners once the run starts, each placing its spawn ahead of the player's
	 * current x.
	 */
	private void startSpawnTimers() {
		droneSpawnTimer = new Timer(35, new Timer.TimerCallback() {
			@Override
			public void onTick() {
				// This timer ignores droneInPlay and waits only while droneCharging is set.
				if (!paused && !droneCharging) {
					float x = player.getX() + 1900;
					// Drone health is 80 * difficulty + 40 per earlier drone: with difficulty 1
					// that is 80, 120, 160, and the cast drops any fraction.
					spawnDrone(x, 370, (int) (80.0f * difficulty + dronesSpawned * 40));
					dronesSpawned++;
				}
			}
		});
		enemySpawnTimer = new Timer(8, new Timer.TimerCallback() {
			@Override
			public void onTick() {
				// Ground enemies and rockets stop spawning from a drone's spawn
				// (droneInPlay) until removeDrone clears both flags.
				if (!paused && !droneCharging && !droneInPlay) {
					float x = player.getX() + 1400;
					// Intensity rises by 0.1 per spawn until it is no longer below 3.5, so even
					// the first enemy sees 0.1.
					if (enemyIntensity < 3.5) {
						enemyIntensity += 0.1f;
					}
					// The next delay is 0.3 s plus |r * 10 - intensity| for r in [0, 1); at
					// intensity 2 it lies between 0.3 s and 8.3 s. Health is (int)(6 * difficulty
					// + 2 * intensity): 6 at the start with difficulty 1, and 13 at intensity 3.5.
					enemySpawnDelay = 0.3f + (Math.abs((float)Math.random() * 10 - enemyIntensity));
					spawnEnemy(x, 400, (int) (6.0f * difficulty + enemyIntensity * 2));
					// The interval changes only when a spawn happens; while paused or during a
					// drone, the timer keeps its last interval.
					enemySpawnTimer.setInterval(enemySpawnDelay);
				}
			}
		});
		// Uses the same scheme for rockets: the first check comes after 7 s and base health is 5 *
		// difficulty.
		rocketSpawnTimer = new Timer(7, new Timer.TimerCallback() {
			@Override
			public void onTick() {
				if (!paused && !droneCharging && !droneInPlay) {
					float x = player.getX() + 1400;
					if (rocketIntensity < 3.5) {
						rocketIntensity += 0.1f;
					}
					rocketSpawnDelay = 0.3f + (Math.abs((float)Math.random() * 10 - rocketIntensity));
					spawnRocket(x, 400, (int) (5.0f * difficulty + rocketIntensity * 2));
					rocketSpawnTimer.setInterval(rocketSpawnDelay);
				}
			}
		});
		// Every 3.4 s, lays the next ground segment at x groundIndex * 1200 with y from -50 to 19,
		// plus its cap and two energy balls.
		groundSpawnTimer = new Timer(3.4f, new Timer.TimerCallback() {
			@Override
			public void onTick() {
				if (!paused) {
					groundIndex += 1;
					float x = groundIndex * 1200;
					float y = (int) (Math.random() * 70.0) - 50;
					// The cap is added before the ground, but each goes to the end of its own
					// list, so the pairs stay aligned.
					spawnGroundCap(x, y);
					spawnGround(x, y);
					// One energy ball falls in [x - 500, x) and one in [x, x + 500). The next
					// segment's first ball starts at x + 700 or later, so energyBalls stays ordered
					// by x.
					int ballX1 = (int) (Math.random() * 500.0);
					int ballX2 = (int) (Math.random() * 500.0);
					// Height is y + 40 plus 0 to 99, and spawnEnergyBall adds a further 250.
					spawnEnergyBall((x - 500) + ballX1,
							(y + 40) + (int) (Math.random() * 100.0));
					spawnEnergyBall(x + ballX2,
							(y + 40) + (int) (Math.random() * 100.0));
				}
			}
		});
		// Registered on the engine rather than the scene, so the scene's clearUpdateHandlers at
		// the end of a run does not remove them.
		engine.registerUpdateHandler(enemySpawnTimer);
		engine.registerUpdateHandler(rocketSpawnTimer);
		engine.registerUpdateHandler(groundSpawnTimer);
		engine.registerUpdateHandler(droneSpawnTimer);
	}

	/**
	 * Each back press builds a new PauseScene; engine.isRunning decides whether to show it with
	 * the exit dialog and stats or to hide it.
	 */
	@Override
	public void onBackKeyPressed() {
		pauseMenu = new PauseScene();
		if (engine.isRunning()) {
			paused = true;
			pauseMenu.show(this);
			pauseMenu.showExitDialog(enemiesKilled, coinsCollected,
					score, (int) player.getX(), totalCoins);
			pauseMenu.addStats(enemiesKilled, score, (int) player.getX());
		} else {
			paused = false;
			pauseMenu.hide(this);
		}
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	/**
	 * Detaches the HUD, stops the chase and recentres the camera at (400, 240).
	 */
	@Override
	public void disposeScene() {
		camera.setHUD(null);
		camera.setChaseEntity(null);
		camera.setCenter(400.0f, 240.0f);
	}

	/**
	 * Only the first touch down matters: it starts the run animation, sets gameStarted and starts
	 * the background scrolling. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene,
			TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown() && !gameStarted) {
			player.run();
			gameStarted = true;
			tapToStartText.detachSelf();
			background.setParallaxChangePerSecond(2.0f);
			setBackground(background);
		}
		return false;
	}

	/**
	 * An AndEngine Text cannot show more characters than its initial string, so it is built with
	 * the combined text that covers both end messages.
	 */
	private void createEndText() {
		gameOverText = new Text(0, 0,
				resourceManager.titleFont, "Game Over! You WIN!",
				vertexBufferObjectManager);
	}

	/**
	 * Stops the camera chase, centres the end text in the view and marks the end as shown.
	 */
	private void showGameOver() {
		engine.unregisterUpdateHandler(regenTimer);
		camera.setChaseEntity(null);
		gameOverText.setPosition(camera.getCenterX(), camera.getCenterY());
		gameOverText.setText("Game Over!");
		attachChild(gameOverText);
		endShown = true;
	}

	/**
	 * Same steps as showGameOver, with the win text.
	 */
	private void showWin() {
		engine.unregisterUpdateHandler(regenTimer);
		camera.setChaseEntity(null);
		gameOverText.setPosition(camera.getCenterX(), camera.getCenterY());
		gameOverText.setText("You WIN!");
		attachChild(gameOverText);
		endShown = true;
	}

	/**
	 * Adds up to count pips, never past maxHealth, spaced over 172 px from x 150 with integer
	 * maths. Example: maxHealth 5 puts pips at 150, 193, 236, 279 and 322.
	 */
	private void refillHealthPips(int count) {
		for (int i = 0; i < count; i++) {
			int remainingPips = healthPipSprites.size();
			if (remainingPips < maxHealth) {
				Sprite healthPipSprite = new Sprite(150 + remainingPips
						* 172 / (maxHealth - 1), 434,
						ResourceManager.getInstance().hpFullRegion, vertexBufferObjectManager);
				hudLayer.attachChild(healthPipSprite);
				healthPipSprite.setZIndex(19);
				healthPipSprites.add(healthPipSprite);
				hudLayer.sortChildren();
			}
		}
	}

	/**
	 * These pips are mirrored, unlike the player's, and sit at z 19, between the empty bar (18)
	 * and the icon (20).
	 */
	private void refillEnemyHealthPips(int count) {
		for (int i = 0; i < count; i++) {
			int remainingPips = enemyHealthPips.size();
			// Builds a bar of up to count pips, going left from x 650 over 172 px. Example: count
			// 10 gives x = 650 - i * 172 / 9 in integers: 650, 631, 612 ... 498, 478. A count of 1 or less
			// adds nothing, which also keeps the divisor off zero.
			if (remainingPips < count && count - 1 != 0) {
				Sprite healthPipSprite = new Sprite(650 - remainingPips
						* 172 / (count - 1), 434, ResourceManager
						.getInstance().hpFullRegion, vertexBufferObjectManager);
				healthPipSprite.setFlippedHorizontal(true);
				hudLayer.attachChild(healthPipSprite);
				healthPipSprite.setZIndex(19);
				enemyHealthPips.add(healthPipSprite);
				hudLayer.sortChildren();
			}
		}
	}

	private void refillRocketHealthPips(int count) {
		for (int i = 0; i < count; i++) {
			int remainingPips = rocketHealthPips.size();
			// Same layout as refillEnemyHealthPips, but the pips are kept in rocketHealthPips.
			if (remainingPips < count && count - 1 != 0) {
				Sprite healthPipSprite = new Sprite(650 - remainingPips
						* 172 / (count - 1), 434, ResourceManager
						.getInstance().hpFullRegion, vertexBufferObjectManager);
				healthPipSprite.setFlippedHorizontal(true);
				hudLayer.attachChild(healthPipSprite);
				healthPipSprite.setZIndex(19);
				rocketHealthPips.add(healthPipSprite);
				hudLayer.sortChildren();
			}
		}
	}

	private void refillBossHealthPips(int count) {
		for (int i = 0; i < count; i++) {
			int remainingPips = bossHealthPips.size();
			// Same layout as refillEnemyHealthPips, but the pips are kept in bossHealthPips.
			if (remainingPips < count && count - 1 != 0) {
				Sprite healthPipSprite = new Sprite(650 - remainingPips
						* 172 / (count - 1), 434, ResourceManager
						.getInstance().hpFullRegion, vertexBufferObjectManager);
				healthPipSprite.setFlippedHorizontal(true);
				hudLayer.attachChild(healthPipSprite);
				healthPipSprite.setZIndex(19);
				bossHealthPips.add(healthPipSprite);
				hudLayer.sortChildren();
			}
		}
	}

	/**
	 * Adds count energy and one pip for each new full ten, up to maxEnergy / 10 pips. Example:
	 * createHud's addEnergy(100) from 0 runs the loop 10 times; going from 54 to 55 adds no pip,
	 * and from 59 to 60 adds one.
	 */
	private void addEnergy(int count) {
		energy += count;
		energyText.setText("" + energy);
		for (int i = 0; i < (energy - energyPipCount * 10) / 10; i++) {
			// energyPipCount is updated only on the last pass, because the loop bound is
			// recomputed from it on every pass; changing it earlier would end the loop early.
			if (i == (energy - energyPipCount * 10) / 10 - 1) {
				energyPipCount = energy / 10;
			}
			int remainingPips = energyPipSprites.size();
			if (remainingPips < maxEnergy / 10) {
				// Pips are spaced over 83.7 px from x 121; with maxEnergy 100 they step 9.3 px,
				// ending at 204.7.
				Sprite energyPipSprite = new Sprite(121 + remainingPips
						* 83.7f / (maxEnergy / 10 - 1), 414,
						ResourceManager.getInstance().energyFullRegion, vertexBufferObjectManager);
				hudLayer.attachChild(energyPipSprite);
				energyPipSprite.setZIndex(19);
				energyPipSprites.add(energyPipSprite);
				hudLayer.sortChildren();
			}
		}
	}

	private void loseHealth(int count) {
		for (int i = 0; i < count; i++) {
			// Each unit takes one health pip. A pip is removed only while more than
			// one remains and one of touchingEnemy, touchingRocket or droneCharging is set.
			// With one pip or fewer, the same condition ends the run instead. With no flag set,
			// the call does nothing.
			if (healthPipSprites.size() <= 1
					|| (!touchingEnemy && !touchingRocket && !droneCharging)) {
				// Ending the run clears both touching flags, which stops the contact damage loops,
				// and sets gameEnded before player.onDeath so later passes and later hits do
				// nothing. Example: a laser hit of 2 with two pips left removes one pip, then ends
				// the run on the second pass.
				if ((touchingEnemy || touchingRocket || droneCharging)
						&& !gameEnded) {
					touchingEnemy = false;
					touchingRocket = false;
					if (vibrationEnabled) {
						vibrator.vibrate(300);
					}
					hudLayer.detachChild(healthPipSprites.getLast());
					healthPipSprites.removeLast();
					gameEnded = true;
					player.onDeath();
				}
			} else {
				// An ordinary hit: the last pip goes, with a grunt and a 200 ms vibration.
				hudLayer.detachChild(healthPipSprites.getLast());
				healthPipSprites.removeLast();
				if (vibrationEnabled) {
					vibrator.vibrate(200);
				}
				ResourceManager.getInstance().gruntSound.play();
			}
		}
	}

	/**
	 * Passes after the list empties do nothing, so removeEnemyHealthPips(60) clears any bar of up to 60
	 * pips.
	 */
	private void removeEnemyHealthPips(int count) {
		for (int i = 0; i < count; i++) {
			if (enemyHealthPips.size() > 0) {
				hudLayer.detachChild(enemyHealthPips.getLast());
				enemyHealthPips.removeLast();
			}
		}
	}

	private void removeRocketHealthPips(int count) {
		for (int i = 0; i < count; i++) {
			if (rocketHealthPips.size() > 0) {
				hudLayer.detachChild(rocketHealthPips.getLast());
				rocketHealthPips.removeLast();
			}
		}
	}
	private void removeBossHealthPips(int count) {
		for (int i = 0; i < count; i++) {
			if (bossHealthPips.size() > 0) {
				hudLayer.detachChild(bossHealthPips.getLast());
				bossHealthPips.removeLast();
			}
		}
	}

	/**
	 * Takes count energy and drops one pip for each full ten lost. Example: the shield's
	 * removeEnergy(50) from 100 removes five pips and leaves energyPipCount at 5; one shot from 60
	 * to 59 removes one.
	 */
	private void removeEnergy(int count) {
		energy -= count;
		energyText.setText("" + energy);
		for (int i = 0; i < energyPipCount - energy / 10; i++) {
			if (i == energyPipCount - energy / 10 - 1) {
				energyPipCount = energy / 10;
			}
			if (energyPipSprites.size() > 0) {
				hudLayer.detachChild(energyPipSprites.getLast());
				energyPipSprites.removeLast();
			}
		}
	}

	/**
	 * Builds the HUD layer: score and energy text, bars filled to maxHealth and maxEnergy, the
	 * distance marker, the coin counter, the ability and pause buttons, and the four invisible
	 * control touch areas; camera.setHUD comes last.
	 */
	private void createHud() {
		hudLayer = new HUD();
		// Built with 0123456789 so the Text has room for 10 characters, then set to 0. Anchor (0,
		// 0) keeps its left edge fixed as the number grows.
		scoreText = new Text(110, 380,
				resourceManager.smallFont, "0123456789",
				new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		scoreText.setAnchorCenter(0.0f, 0.0f);
		scoreText.setText("0");
		hudLayer.attachChild(scoreText);
		energyText = new Text(225, 400,
				resourceManager.smallFont, "0123456789",
				new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		energyText.setAnchorCenter(0.0f, 0.0f);
		energyText.setText("0");
		hudLayer.attachChild(energyText);
		Sprite hudSprite = new Sprite(190, 420,
				ResourceManager.getInstance().hudRegion, vertexBufferObjectManager);
		hudLayer.attachChild(hudSprite);
		// Z order on the HUD: empty bars 18, pips 19, frame 20, and the pause button 21.
		hudSprite.setZIndex(20);
		Sprite healthPipEmptySprite = new Sprite(240, 436,
				ResourceManager.getInstance().hpEmptyRegion, vertexBufferObjectManager);
		hudLayer.attachChild(healthPipEmptySprite);
		healthPipEmptySprite.setZIndex(18);
		Sprite energyPipEmptySprite = new Sprite(160, 414,
				ResourceManager.getInstance().energyEmptyRegion, vertexBufferObjectManager);
		hudLayer.attachChild(energyPipEmptySprite);
		energyPipEmptySprite.setZIndex(18);
		// The run starts with full health and full energy.
		refillHealthPips(maxHealth);
		addEnergy(maxEnergy);
		hudLayer.sortChildren();
		Sprite distanceBar = new Sprite(400, 470,
				ResourceManager.getInstance().distanceViewRegion, vertexBufferObjectManager);
		hudLayer.attachChild(distanceBar);
		
		Sprite distanceCaret = new Sprite(276, 470,
				ResourceManager.getInstance().distanceViewCaretRegion, vertexBufferObjectManager);
		hudLayer.attachChild(distanceCaret);
		
		// Moves the distance marker with the player; reaching the end of the bar wins the run.
		engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			public void onTimePassed(TimerHandler pTimerHandler) {
				pTimerHandler.reset();
				// The cast applies to player.getX() before dividing, so the caret moves one pixel per
				// 250 px run. It passes 524 once (int) player.getX() / 250 reaches 249, i.e. at x
				// 62250.
				distanceCaret.setX((int) player.getX() / 250 + 276);
				if (distanceCaret.getX() > 524) {
					engine.unregisterUpdateHandler(pTimerHandler);
					player.onFinishReached();
				}
			}
		}));
		Sprite energyBallCounter = new Sprite(600, 30,
				ResourceManager.getInstance().energyBallCounterRegion, vertexBufferObjectManager);
		hudLayer.attachChild(energyBallCounter);
		coinText = new Text(610, 16,
				resourceManager.smallFont, "0123456789",
				new TextOptions(HorizontalAlign.LEFT),
				vertexBufferObjectManager);
		coinText.setAnchorCenter(0.0f, 0.0f);
		coinText.setText("0");
		hudLayer.attachChild(coinText);
		Sprite abilityBar = new Sprite(400, ResourceManager.getInstance().abilityBarRegion.getHeight() / 2.0f,
				ResourceManager.getInstance().abilityBarRegion, vertexBufferObjectManager);
		int locked1 = prefs.getInt("Locked1", 1);
		int locked2 = prefs.getInt("Locked2", 1);
		int locked3 = prefs.getInt("Locked3", 1);
		Sprite abilityEnergyButtonSprite = new Sprite(310, 47,
				ResourceManager.getInstance().abilityEnergyRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Energy ability, 15 coins and never locked: adds up to 50 energy one point at a
				// time, stopping at maxEnergy.
				if (pSceneTouchEvent.isActionDown() && coins >= 15) {
					ResourceManager.getInstance().buttonSound.play();
					coins -= 15;
					coinText.setText("" + coins);
					for (int i = 0; i < 50; i++) {
						if (energy < maxEnergy) {
							addEnergy(1);
						}
					}
				}
				return true;
			}
		};
		Sprite abilityHPButtonSprite = new Sprite(370, 47,
				ResourceManager.getInstance().abilityHpRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// HP ability, 20 coins when Locked1 is 0: restores up to 5 pips, never past
				// maxHealth.
				if (pSceneTouchEvent.isActionDown() && coins >= 20 && locked1 == 0) {
					coins -= 20;
					coinText.setText("" + coins);
					ResourceManager.getInstance().buttonSound.play();
					for (int i = 0; i < 5; i++) {
						if (healthPipSprites.size() < maxHealth) {
							refillHealthPips(1);
						}
					}
				}
				return true;
			}
		};
		Sprite abilitySwordButtonSprite = new Sprite(430, 47,
				ResourceManager.getInstance().abilitySwordRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Sword ability, 25 coins when Locked2 is 0, for 10 s. Buying it again while it is
				// active starts a second timer, and the flag goes off when the first one fires.
				if (pSceneTouchEvent.isActionDown() && coins >= 25 && locked2 == 0) {
					ResourceManager.getInstance().buttonSound.play();
					coins -= 25;
					coinText.setText("" + coins);
					swordAbilityOn = true;
					engine.registerUpdateHandler(new TimerHandler(10.0f, new ITimerCallback() {
						public void onTimePassed(TimerHandler pTimerHandler) {
							pTimerHandler.reset();
							engine.unregisterUpdateHandler(pTimerHandler);
							swordAbilityOn = false;
						}
					}));
				}
				return true;
			}
		};
		Sprite abilityGunButtonSprite = new Sprite(490, 47,
				ResourceManager.getInstance().abilityGunRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Gun ability, 30 coins when Locked3 is 0, for 10 s, with the same timing as the
				// sword ability.
				if (pSceneTouchEvent.isActionDown() && coins >= 30 && locked3 == 0) {
					ResourceManager.getInstance().buttonSound.play();
					coins -= 30;
					coinText.setText("" + coins);
					gunAbilityOn = true;
					engine.registerUpdateHandler(new TimerHandler(10.0f, new ITimerCallback() {
						public void onTimePassed(TimerHandler pTimerHandler) {
							pTimerHandler.reset();
							engine.unregisterUpdateHandler(pTimerHandler);
							gunAbilityOn = false;
						}
					}));
				}
				return true;
			}
		};
		hudLayer.registerTouchArea(abilityGunButtonSprite);
		hudLayer.registerTouchArea(abilitySwordButtonSprite);
		hudLayer.registerTouchArea(abilityEnergyButtonSprite);
		hudLayer.registerTouchArea(abilityHPButtonSprite);
		// The ability bar is attached before the buttons so the buttons draw over it.
		hudLayer.attachChild(abilityBar);
		hudLayer.attachChild(abilityGunButtonSprite);
		hudLayer.attachChild(abilitySwordButtonSprite);
		hudLayer.attachChild(abilityEnergyButtonSprite);
		hudLayer.attachChild(abilityHPButtonSprite);
		Sprite pauseButtonSprite = new Sprite(20, 460,
				ResourceManager.getInstance().pauseButtonRegion, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// The same pause toggle as onBackKeyPressed, without the exit dialog.
				if (pSceneTouchEvent.isActionDown()) {
					ResourceManager.getInstance().buttonSound.play();
					pauseMenu = new PauseScene();
					if (engine.isRunning()) {
						paused = true;
						pauseMenu.show(GameScene.this);
						pauseMenu.addStats(enemiesKilled, score, (int) player.getX());
					} else {
						paused = false;
						pauseMenu.hide(GameScene.this);
					}
				}
				return true;
			}
		};
		pauseButtonSprite.setZIndex(21);
		hudLayer.registerTouchArea(pauseButtonSprite);
		hudLayer.attachChild(pauseButtonSprite);
		hudLayer.sortChildren();
		Sprite meleeButtonSprite = new Sprite(752, 76,
				ResourceManager.getInstance().meleeButtonRegion, vertexBufferObjectManager);
		// Invisible rectangles take the touches for the control buttons; the button sprites next
		// to them are only drawn.
		Rectangle meleeButtonTouch = new Rectangle(761, 110, 77, 80, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// attackReady is shared with the ranged button, so melee and shooting lock each
				// other out during either cooldown.
				if (pSceneTouchEvent.isActionDown() && attackReady && !gameEnded
						&& gameStarted) {
					if (vibrationEnabled) {
						vibrator.vibrate(100);
					}
					shieldActivated = false;
					attackReady = false;
					spawnSwing();
					player.attack();
					// The melee cooldown is 0.52 s divided by the square root of attackSpeed.
					engine.registerUpdateHandler(new TimerHandler((float) (0.52 / Math.pow(
							attackSpeed, 0.5)), new ITimerCallback() {
						// With attackSpeed 1 the cooldown is 0.52 s; with 4 it is 0.26 s. When it
						// ends, attackReady returns, the run animation resumes if the run is still
						// going, and every remaining hitbox is removed.
						public void onTimePassed(TimerHandler pTimerHandler) {
							pTimerHandler.reset();
							engine.unregisterUpdateHandler(pTimerHandler);
							attackReady = true;
							if (!gameEnded) {
								player.run();
							}
							Iterator swingIterator = swings.iterator();
							while (swingIterator.hasNext()) {
								Pickup swing = (Pickup) swingIterator
										.next();
								removeSwing(swing, swingIterator);
							}
						}
					}));
				}
				return true;
			}
		};
		Sprite rangeButtonSprite = new Sprite(724, 49,
				ResourceManager.getInstance().rangeButtonRegion, vertexBufferObjectManager);
		Rectangle rangeButtonTouch = new Rectangle(686, 38, 83, 76, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// A shot needs at least 1 energy and a free attackReady, and costs 1 energy.
				if (pSceneTouchEvent.isActionDown() && energy > 0 && !gameEnded
						&& attackReady && gameStarted) {
					if (vibrationEnabled) {
						vibrator.vibrate(100);
					}
					attackReady = false;
					spawnShot(player.getX(), player.getY());
					removeEnergy(1);
					// The shot cooldown is 0.32 s divided by the square root of fireRate.
					engine.registerUpdateHandler(new TimerHandler((float) (0.32 / Math.pow(
							fireRate, 0.5)), new ITimerCallback() {
						// With fireRate 1 the cooldown is 0.32 s; with 4 it is 0.16 s.
						public void onTimePassed(TimerHandler pTimerHandler) {
							pTimerHandler.reset();
							engine.unregisterUpdateHandler(pTimerHandler);
							attackReady = true;
						}
					}));
				}
				return true;
			}
		};
		Sprite jumpButtonSprite = new Sprite(48, 76, ResourceManager.getInstance().jumpButtonRegion,
				vertexBufferObjectManager);
		Rectangle jumpButtonTouch = new Rectangle(38, 110, 77, 80, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// A jump needs only a started, unfinished run; jumpHeight goes to Player.jump.
				if (pSceneTouchEvent.isActionDown() && !gameEnded && gameStarted) {
					if (vibrationEnabled) {
						vibrator.vibrate(100);
					}
					player.jump(jumpHeight);
				}
				return true;
			}
		};
		Sprite shieldButtonSprite = new Sprite(76, 49,
				ResourceManager.getInstance().shieldButtonRegion, vertexBufferObjectManager);
		Rectangle shieldButtonTouch = new Rectangle(114, 38, 83, 76, vertexBufferObjectManager) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// Costs 50 energy; shieldUp allows only one shield at a time.
				if (pSceneTouchEvent.isActionDown()
						&& energy >= 50
						&& !shieldUp
						&& gameStarted
						&& !gameEnded) {
					// shieldUp is set before spawnShield and cleared by the shield's end timer.
					shieldUp = true;
					if (vibrationEnabled) {
						vibrator.vibrate(100);
					}
					removeEnergy(50);
					spawnShield();
				}
				return true;
			}
		};
		// Alpha 0 hides the touch rectangles, which still receive touches.
		meleeButtonTouch.setAlpha(0.0f);
		rangeButtonTouch.setAlpha(0.0f);
		jumpButtonTouch.setAlpha(0.0f);
		shieldButtonTouch.setAlpha(0.0f);
		hudLayer.registerTouchArea(meleeButtonTouch);
		hudLayer.registerTouchArea(rangeButtonTouch);
		hudLayer.registerTouchArea(jumpButtonTouch);
		hudLayer.registerTouchArea(shieldButtonTouch);
		hudLayer.attachChild(meleeButtonSprite);
		hudLayer.attachChild(rangeButtonSprite);
		hudLayer.attachChild(jumpButtonSprite);
		hudLayer.attachChild(shieldButtonSprite);
		hudLayer.attachChild(meleeButtonTouch);
		hudLayer.attachChild(rangeButtonTouch);
		hudLayer.attachChild(jumpButtonTouch);
		hudLayer.attachChild(shieldButtonTouch);
		// Setting the HUD last shows it with every element already attached.
		camera.setHUD(hudLayer);
	}

	/**
	 * A single background layer at parallax factor -2; its scroll speed stays at 0 until the first
	 * touch.
	 */
	private void createBackground() {
		background = new AutoParallaxBackground(0, 0, 0, 5);
		background.attachParallaxEntity(new ParallaxBackground.ParallaxEntity(-2.0f,
				new Sprite(ResourceManager.getInstance().backgroundRegion
						.getWidth() / 2.0f, ResourceManager.getInstance()
						.backgroundRegion.getHeight() / 2.0f, ResourceManager.getInstance().backgroundRegion,
						vertexBufferObjectManager)));
		background.setParallaxChangePerSecond(0);
		setBackground(background);
	}

	private void addScore(int points) {
		score += points;
		scoreText.setText("" + score);
	}

	/**
	 * Fixed 60 steps a second and gravity -17 on y. The world is registered on the scene, so
	 * clearUpdateHandlers at the end of a run stops the physics.
	 */
	private void createPhysicsWorld() {
		physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -17), false);
		physicsWorld.setContactListener(createContactListener());
		registerUpdateHandler(physicsWorld);
	}

	// Handles landing on ground, damage from touching monsters and falling platforms.
	private ContactListener createContactListener() {
		// Bodies are matched by their user data strings; contacts where either body has none are
		// ignored.
		return new ContactListener() {
			public void beginContact(Contact contact) {
				Fixture fixtureA = contact.getFixtureA();
				Fixture fixtureB = contact.getFixtureB();
				if (fixtureA.getBody().getUserData() != null
						&& fixtureB.getBody().getUserData() != null) {
					// A landing counts only when the player's y is at least 200 above the ground
					// body's position value; both fixture orders are checked.
					if (fixtureB.getBody().getUserData().equals("player")
							&& fixtureA.getBody().getUserData().equals("ground")
							&& player.getY() >= fixtureA.getBody().getPosition().y + 200) {
						player.onLanded();
						playerGrounded = true;
					}
					if (fixtureA.getBody().getUserData().equals("player")
							&& fixtureB.getBody().getUserData().equals("ground")
							&& player.getY() >= fixtureB.getBody().getPosition().y + 200) {
						player.onLanded();
						playerGrounded = true;
					}
					// Touching a gm1 body costs one health pip now and one more each second while
					// touchingEnemy stays set, until the contact ends.
					if (fixtureA.getBody().getUserData().equals("player")
							&& fixtureB.getBody().getUserData().equals("gm1")
							&& !gameEnded) {
						// For monsters, only the order with the player as fixture A is matched.
						// Each new contact starts its own 1 s loop, and each loop stops on a tick
						// that finds touchingEnemy cleared.
						touchingEnemy = true;
						loseHealth(1);
						engine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
							public void onTimePassed(TimerHandler pTimerHandler) {
								pTimerHandler.reset();
								if (touchingEnemy) {
									loseHealth(1);
								} else {
									engine.unregisterUpdateHandler(pTimerHandler);
								}
							}
						}));
					}
					if (fixtureA.getBody().getUserData().equals("player")
							&& fixtureB.getBody().getUserData().equals("fm1")
							&& !gameEnded) {
						touchingRocket = true;
						loseHealth(1);
						engine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
							public void onTimePassed(TimerHandler pTimerHandler) {
								pTimerHandler.reset();
								if (touchingRocket) {
									loseHealth(1);
								} else {
									engine.unregisterUpdateHandler(pTimerHandler);
								}
							}
						}));
					}
					// A platform2 body becomes dynamic 0.2 s after the player touches it and a
					// platform3 body at once, so gravity then moves it.
					if (fixtureA.getBody().getUserData().equals("platform2")
							&& fixtureB.getBody().getUserData().equals("player")) {
						engine.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
							public void onTimePassed(TimerHandler pTimerHandler) {
								pTimerHandler.reset();
								engine.unregisterUpdateHandler(pTimerHandler);
								fixtureA.getBody().setType(BodyDef.BodyType.DynamicBody);
							}
						}));
					}
					if (fixtureA.getBody().getUserData().equals("platform3")
							&& fixtureB.getBody().getUserData().equals("player")) {
						fixtureA.getBody().setType(BodyDef.BodyType.DynamicBody);
					}
				}
			}

			// Leaving ground clears playerGrounded, which lets both the contact listener and
			// checkLanding report the next landing.
			public void endContact(Contact contact) {
				Fixture fixtureA = contact.getFixtureA();
				Fixture fixtureB = contact.getFixtureB();
				if (fixtureA.getBody().getUserData() != null
						&& fixtureB.getBody().getUserData() != null) {
					if (fixtureB.getBody().getUserData().equals("player")
							&& fixtureA.getBody().getUserData().equals("ground")) {
						player.onLeftGround();
						playerGrounded = false;
					}
					if (fixtureA.getBody().getUserData().equals("player")
							&& fixtureB.getBody().getUserData().equals("ground")) {
						player.onLeftGround();
						playerGrounded = false;
					}
					// Leaving a monster stops its once-per-second damage loop.
					if (fixtureA.getBody().getUserData().equals("player")
							&& fixtureB.getBody().getUserData().equals("gm1")) {
						touchingEnemy = false;
					}
					if (fixtureA.getBody().getUserData().equals("player")
							&& fixtureB.getBody().getUserData().equals("fm1")) {
						touchingRocket = false;
					}
				}
			}

			public void preSolve(Contact contact, Manifold oldManifold) {
			}

			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		};
	}
}
