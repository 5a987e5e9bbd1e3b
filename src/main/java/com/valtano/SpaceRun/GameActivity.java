/*
 * Starts the game and connects the engine to the platform services. The engine calls its lifecycle
 * methods in order: onCreateEngineOptions makes the fixed 800 by 480 camera, and onCreateResources
 * hands the engine, this activity and that camera to ResourceManager. onCreateScene then puts up
 * the splash, and onPopulateScene waits two seconds before SceneManager builds the menu. Scenes
 * call back into it through ResourceManager.activity to show or hide banners, buy credit packs or
 * sign in. Purchases and the sound switch share the MyPrefs file with the scenes.
 */
package com.valtano.SpaceRun;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.android.vending.billing.IabHelper;
import com.google.example.games.basegameutils.GameHelper;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;
import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The start: builds the 800x480 camera and the engine, fills ResourceManager, shows the splash and
 * opens the main menu after it. The back key goes to the current scene's onBackKeyPressed. It also
 * holds the ads, the credit packs sold in the shop and the sign-in helper.
 */
public class GameActivity extends BaseGameActivity {
	// ---------------------------------------------
	// CONSTANTS
	// ---------------------------------------------

	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	/**
	 * GameDriver idles 2.5 seconds after launch to get past this wait, so raising it beyond that
	 * means raising the test wait too.
	 */
	private static final float SPLASH_SECONDS = 2f;

	/** The shop's four credit packs: product id and the extra credits each one adds. */
	static final String[] CREDIT_PACK_IDS = { "credits001", "credits002", "credits003", "credits004" };
	/**
	 * This array lines up with CREDIT_PACK_IDS by index: index 1 is credits002 and adds 25000.
	 * Both arrays must keep the same length and order.
	 */
	static final int[] CREDIT_PACK_CREDITS = { 10000, 25000, 60000, 150000 };

	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	public GameHelper gameHelper;
	IabHelper billingHelper;
	StartAppAd startAppAd;
	Banner topBanner;
	Banner bottomBanner;
	private BoundCamera camera;

	// ---------------------------------------------
	// LIFE CYCLE
	// ---------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		gameHelper = new GameHelper();
		billingHelper = new IabHelper();
		startAppAd = new StartAppAd(this);
		topBanner = new Banner(this);
		bottomBanner = new Banner(this);
		// The helpers are made before the superclass call, so nothing the engine lifecycle
		// triggers afterwards finds them null.
		super.onCreate(savedInstanceState);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		camera = new BoundCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		return new EngineOptions(camera);
	}

	@Override
	public void onCreateResources() {
		// Every scene later reads these shared references from ResourceManager. The camera is the
		// one onCreateEngineOptions made, so that method must have run first.
		ResourceManager.getInstance().engine = getEngine();
		ResourceManager.getInstance().activity = this;
		ResourceManager.getInstance().camera = camera;
		ResourceManager.getInstance().vertexBufferManager = getEngine().getVertexBufferObjectManager();

		// A stored sound switch that is off turns both volumes down, as OptionsScene does on a toggle
		if (!getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getBoolean("isSoundOn", true)) {
			// A missing key counts as on, so a first launch plays sound normally. 0.01 is the
			// level used for off.
			getEngine().getMusicManager().setMasterVolume(0.01f);
			getEngine().getSoundManager().setMasterVolume(0.01f);
		}
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback onCreateSceneCallback) {
		SceneManager.getInstance().showSplash(onCreateSceneCallback);
	}

	@Override
	public void onPopulateScene(Scene scene) {
		// The handler fires once after SPLASH_SECONDS and then unregisters itself so the engine
		// stops updating it. Only after that does SceneManager.initialize build the menu.
		getEngine().registerUpdateHandler(new TimerHandler(SPLASH_SECONDS, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				getEngine().unregisterUpdateHandler(pTimerHandler);
				SceneManager.getInstance().initialize(getEngine());
			}
		}));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true means the platform never handles back itself, so leaving the game is
			// up to each scene's onBackKeyPressed.
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ---------------------------------------------
	// ADS
	// ---------------------------------------------

	public void showTopBanner() {
		topBanner.showBanner();
	}

	public void hideTopBanner() {
		topBanner.hideBanner();
	}

	public void showBottomBanner() {
		bottomBanner.showBanner();
	}

	public void hideBottomBanner() {
		bottomBanner.hideBanner();
	}

	public void showInterstitialAd() {
		startAppAd.showAd();
	}

	public void onExitRequested() {
		startAppAd.onBackPressed();
	}

	// ---------------------------------------------
	// BILLING
	// ---------------------------------------------

	public void purchaseItem1() {
		// The four public entry points map to pack indexes 0 to 3, so purchaseItem3 buys
		// credits003 for 60000 credits.
		purchaseCreditPack(0);
	}

	public void purchaseItem2() {
		purchaseCreditPack(1);
	}

	public void purchaseItem3() {
		purchaseCreditPack(2);
	}

	public void purchaseItem4() {
		purchaseCreditPack(3);
	}

	/** A paid pack adds its credits to "ExtraCredits001", which the upgrades spend first. */
	private void purchaseCreditPack(final int pack) {
		billingHelper.launchPurchaseFlow(CREDIT_PACK_IDS[pack], new IabHelper.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseFinished(String productId, boolean paid) {
				// A purchase that does not come back paid changes nothing.
				if (paid) {
					SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
					// The credits are added to the stored total rather than replacing it: with
					// 4000 stored, buying credits002 leaves 29000. commit writes synchronously, so
					// the next read sees the new total.
					prefs.edit().putInt("ExtraCredits001", prefs.getInt("ExtraCredits001", 0) + CREDIT_PACK_CREDITS[pack]).commit();
				}
			}
		});
	}

	/** Called once the extra credits are spent: consumes the packs bought, so they can be bought again. */
	public void queryInventoryForCredits001() {
		// Each product id the inventory query returns gets one consume call.
		for (String productId : billingHelper.queryInventory()) {
			billingHelper.consume(productId);
		}
	}
}
