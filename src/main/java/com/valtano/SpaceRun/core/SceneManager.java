package com.valtano.SpaceRun.core;

import com.valtano.SpaceRun.scene.BaseScene;
import com.valtano.SpaceRun.scene2.DailyQuestScene;
import com.valtano.SpaceRun.scene2.DifficultyScene;
import com.valtano.SpaceRun.scene2.GameOverScene;
import com.valtano.SpaceRun.scene2.GameScene;
import com.valtano.SpaceRun.scene2.LoadingScene;
import com.valtano.SpaceRun.scene2.MainMenuScene;
import com.valtano.SpaceRun.scene2.OptionsScene;
import com.valtano.SpaceRun.scene2.RateScene;
import com.valtano.SpaceRun.scene2.ShopScene;
import com.valtano.SpaceRun.scene2.SplashScene;
import com.valtano.SpaceRun.scene2.TutorialScene;
import com.valtano.SpaceRun.scene2.UpgradesScene;
import com.valtano.SpaceRun.scene2.UpgradesScene2;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

/**
 * Singleton. openGame, replayGame, openGameOver and openMainMenu show the shared loading scene at
 * once. Every transition builds its target scene inside a 0.1 s timer callback rather than in the
 * calling method.
 */
public class SceneManager {
	/**
	 * 
	 * Manages the scenes within the game.
	 * 
	 */
	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	// Scenes
	private BaseScene splashScene;
	private BaseScene menuScene;
	/**
	 * Holds the GameScene created by openGame and replayGame. openGameOver calls disposeScene
	 * through this field.
	 */
	private BaseScene gameScene;
	private BaseScene loadingScene;
	/**
	 * Holds the GameOverScene set by openGameOver. It is null until then, hence the checks in
	 * replayGame and openMainMenu.
	 */
	private GameOverScene gameOverScene;
	private BaseScene optionsScene;
	private BaseScene upgradesScene;
	private BaseScene tutorialScene;
	private BaseScene shopScene;
	private BaseScene rateMeScene;
	private BaseScene abilitiesScene;
	private BaseScene difficultyScene;
	private BaseScene dailyQuestsScene;

	// Scene control
	private SceneType sceneType = SceneType.SCENE_SPLASH;

	/**
	 * Built eagerly when the class loads, so the field initializers below run at that moment.
	 */
	private static final SceneManager instance = new SceneManager();

	// Current scene
	private BaseScene currentScene;

	/**
	 * Read once at class load, when ResourceManager may not yet hold an engine. initialize
	 * overwrites it, and openGame and replayGame use this field, so initialize must run first.
	 */
	private Engine engine = ResourceManager.getInstance().engine;
	private float progress = 0;
	private int pendingCount = 0;

	// ---------------------------------------------
	// HELPER METHODS
	// ---------------------------------------------

	/**
	 * 
	 * Called when a scene needs to be showns
	 * 
	 * @param scene
	 *            the scene that will enter the screen
	 * 
	 */

	public void showScene(BaseScene scene) {

		// Start new scene
		this.engine.setScene(scene);

		// Keep track of the current scene
		this.currentScene = scene;

		// Update scene type
		this.sceneType = scene.getSceneType();

	}

	/**
	 * 
	 * Gets ready for the game to start
	 * 
	 * @param gameEngine
	 *            the game engine the game is running on
	 * 
	 */

	public void initialize(Engine gameEngine) {

		// Keep track of the engine
		this.engine = gameEngine;

		// Create and load the credits bar

		ResourceManager.getInstance().createCreditsBar();

		// Load the assets for the menu
		ResourceManager.getInstance().loadMenuAssets();

		// Load the assets for the game over scene
		ResourceManager.getInstance().loadGameOverAssets();

		// Load the assets for the game
		ResourceManager.getInstance().loadGameAssets();

		// In the transitions below, play() goes to the track of the scene being opened and pause()
		// to the others. These calls set their starting state.
		ResourceManager.getInstance().gameOverMusic.play();
		ResourceManager.getInstance().menuMusic.play();
		ResourceManager.getInstance().gameMusic.play();

		ResourceManager.getInstance().gameMusic.pause();
		ResourceManager.getInstance().gameOverMusic.pause();

		// Create loading scene
		this.loadingScene = new LoadingScene();

		// Switch scenes after a short delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				// The engine field was set to gameEngine above, so the handler goes back to the
				// engine it was registered on.
				engine.unregisterUpdateHandler(pTimerHandler);

				// Load main menu
				menuScene = new MainMenuScene();
				// The first screen shown is the MainMenuScene held in menuScene. disposeSplash runs
				// only after it has been passed to showScene.
				SceneManager.getInstance().showScene(menuScene);

				// Delete the splash screen

				disposeSplash();
			}

		}));
	}

	/**
	 * 
	 * Shows splash screen
	 * 
	 * @param onCreateSceneCallback
	 *            the engine's callback that takes the first scene
	 * 
	 */

	public void showSplash(IGameInterface.OnCreateSceneCallback onCreateSceneCallback) {

		// Load splash resources
		ResourceManager.getInstance().createSplashLogo();

		// Create splash scene
		this.splashScene = new SplashScene();

		// Show the scene
		this.currentScene = this.splashScene;
		// Unlike showScene, this leaves sceneType at its initial SCENE_SPLASH.
		onCreateSceneCallback.onCreateSceneFinished(this.splashScene);

	}

	/**
	 * 
	 * Disposes the splash screen
	 * 
	 */

	private void disposeSplash() {

		// Unload splash screen
		ResourceManager.getInstance().releaseSplashLogo();

		// splashScene is null unless showSplash ran first. It is cleared right after, so a second
		// call meets null.
		this.splashScene.disposeScene();
		this.splashScene = null;

	}

	/**
	 * 
	 * Opens the main game screen
	 * 
	 */

	public void openGame(final Engine gameEngine) {

		// reset scene
		this.engine.clearUpdateHandlers();

		// show loading scene
		this.showScene(this.loadingScene);

		// Menu textures go while the loading scene is up. Game textures are uploaded 0.1 s later
		// in the callback.
		ResourceManager.getInstance().unloadMenuTextures();

		// Switch scenes after a short delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				// Every callback first passes its own handler back to gameEngine before doing any
				// work.
				gameEngine.unregisterUpdateHandler(pTimerHandler);

				// Load the rest of the textures

				ResourceManager.getInstance().uploadGameTextures();

				ResourceManager.getInstance().gameMusic.play();
				ResourceManager.getInstance().menuMusic.pause();

				gameScene = new GameScene();
				SceneManager.this.showScene(gameScene);

			}

		}));

	}

	/**
	 * 
	 * Leaves the game over scene and opens a new game scene
	 * 
	 */

	public void replayGame(final Engine gameEngine) {

		// reset scene
		this.engine.clearUpdateHandlers();

		// show loading scene
		this.showScene(this.loadingScene);

		// Null before the first openGameOver has completed its callback.
		if (gameOverScene != null) {
			gameOverScene.disposeScene();
		}

		ResourceManager.getInstance().unloadGameOverTextures();

		// Switch scenes after a short delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				// Load the rest of the textures

				ResourceManager.getInstance().uploadGameTextures();

				ResourceManager.getInstance().gameMusic.play();
				ResourceManager.getInstance().gameOverMusic.pause();

				// Same field as in openGame, so openGameOver always disposes of the most recent
				// GameScene.
				gameScene = new GameScene();
				SceneManager.this.showScene(gameScene);

			}

		}));

	}

	/**
	 * 
	 * Closes the game scene and shows the game over results
	 * 
	 * @param gameEngine
	 *            the engine the game runs on
	 * 
	 */

	public void openGameOver(final Engine gameEngine, final int kills, final int coins, final int score,
			final int distance, final int shots) {

		// Close the game scene and unload its textures
		this.showScene(this.loadingScene);
		// Throws NullPointerException unless an openGame or replayGame callback has already set
		// gameScene.
		this.gameScene.disposeScene();

		ResourceManager.getInstance().unloadGameTextures();

		// Switch scenes after a short delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				// Load game over resources
				ResourceManager.getInstance().uploadGameOverTextures();

				ResourceManager.getInstance().gameOverMusic.play();
				ResourceManager.getInstance().gameMusic.pause();

				// Show the game over scene
				gameOverScene = new GameOverScene();
				// showResults is called on the instance just shown. The five values are the final
				// arguments captured from openGameOver.
				SceneManager.this.showScene(gameOverScene);

				// Set the results
				gameOverScene.showResults(kills, coins, score, distance, shots);

			}

		}));

	}

	/**
	 * Unlike openGame and replayGame, this does not call clearUpdateHandlers() on the engine first.
	 */
	public void openMainMenu(final Engine gameEngine) {

		// Show load scene
		this.showScene(this.loadingScene);

		// Close the current menu
		if (gameOverScene != null) {
			gameOverScene.disposeScene();
		}

		// Null if the upgrades were never opened.
		if (upgradesScene != null) {
			upgradesScene.disposeScene();
		}

		// Unload game over resources
		ResourceManager.getInstance().unloadGameOverTextures();

		// Switch scenes after a short delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {

			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				// Restores the menu textures that openGame unloaded.
				ResourceManager.getInstance().uploadMenuTextures();

				ResourceManager.getInstance().menuMusic.play();
				ResourceManager.getInstance().gameMusic.pause();
				ResourceManager.getInstance().gameOverMusic.pause();

				// A fresh MainMenuScene replaces menuScene, and disposeScene is not called on the
				// previous one.
				menuScene = new MainMenuScene();
				SceneManager.this.showScene(menuScene);

			}

		}));

	}

	/**
	 * The open methods below show no loading scene, unload nothing and call no disposeScene. They
	 * only build the new scene after 0.1 s.
	 */
	public void openOptions(final Engine gameEngine) {

		// Load new scene with delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				optionsScene = new OptionsScene();
				SceneManager.this.showScene(optionsScene);

			}

		}));

	}

	public void openUpgrades(final Engine gameEngine) {

		// Load new scene with delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				upgradesScene = new UpgradesScene2();
				SceneManager.this.showScene(upgradesScene);

			}

		}));

	}

	public void openTutorial(final Engine gameEngine) {

		// Load new scene with delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				tutorialScene = new TutorialScene();
				SceneManager.this.showScene(tutorialScene);

			}

		}));

	}

	public void openDifficulty(final Engine gameEngine) {

		// Load new scene with delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				difficultyScene = new DifficultyScene();
				SceneManager.this.showScene(difficultyScene);

			}

		}));

	}

	public void openShop(final Engine gameEngine) {

		// Load new scene with delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				shopScene = new ShopScene();
				SceneManager.this.showScene(shopScene);

			}

		}));

	}

	public void openRateMe(final Engine gameEngine) {

		// Load new scene with delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				rateMeScene = new RateScene();
				SceneManager.this.showScene(rateMeScene);

			}

		}));

	}

	public void openAbilities(final Engine gameEngine) {

		// Load new scene with delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				abilitiesScene = new UpgradesScene();
				SceneManager.this.showScene(abilitiesScene);

			}

		}));

	}

	public void openDailyQuests(final Engine gameEngine) {

		// Load new scene with delay
		gameEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {

				gameEngine.unregisterUpdateHandler(pTimerHandler);

				dailyQuestsScene = new DailyQuestScene();
				SceneManager.this.showScene(dailyQuestsScene);

			}

		}));

	}

	// ---------------------------------------------
	// GETTERS AND SETTERS
	// ---------------------------------------------

	/**
	 * Static getter for the instance of the scene manager. Used to keep a
	 * consistent manager across the entire game.
	 * 
	 * @return the instance of the scene manager
	 * 
	 */

	public static SceneManager getInstance() {
		// Never null; created at class load.
		return instance;
	}

	/**
	 * Gets the current type of the scene.
	 * 
	 * @return the type of scene that is active
	 * 
	 */

	public SceneType getSceneType() {
		// Starts as SCENE_SPLASH and changes only through showScene.
		return this.sceneType;
	}

	/**
	 * 
	 * Returns the current active scene
	 * 
	 * @return the current scene being shown
	 * 
	 */

	public BaseScene getCurrentScene() {
		// Null until showSplash or showScene has run.
		return this.currentScene;
	}

	// ---------------------------------------------
	// SCENE TYPES
	// ---------------------------------------------

	public enum SceneType {
		SCENE_SPLASH, SCENE_MENU, SCENE_GAME, SCENE_LOADING, SCENE_GAMEOVER, SCENE_PAUSE, SCENE_OPTIONS, SCENE_UPGRADES, SCENE_TUTORIAL, SCENE_SHOP, SCENE_RATE_ME, SCENE_UPGRADES_ABIL, SCENE_DIFFICULTY, SCENE_DAILY_QUESTS
	}
}
