/*
 * Shows the rate-me prompt with three menu buttons: rate now, not now and never. Rate now and
 * never both commit 1 under "Dont_rate_again" in the "MyPrefs" preferences. Rate now then opens
 * the app's store page and stays on this scene, while not now and never go back to the main menu.
 * The back key is ignored, so these buttons are the only way out that this scene handles.
 */
package com.valtano.SpaceRun.scene2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class RateScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
	
	private MenuScene menu;
	private final int BUTTON_RATE_NOW = 0;
	private final int BUTTON_NOT_NOW = 1;
	private final int BUTTON_NEVER = 2;
	/**
	 * Loaded in the click handler, and only when a choice needs to store the flag.
	 */
	SharedPreferences prefs;


	@Override
	public void createScene() {
		createBackground();
		createMenu();
		
	}

	@Override
	public void onBackKeyPressed() {
		
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_RATE_ME;
	}

	@Override
	public void disposeScene() {
	}

	private void createBackground() {
		attachChild(new Sprite(400,240,resourceManager.rateMeBackgroundRegion,vertexBufferObjectManager){
			@Override
			protected void preDraw(GLState pGLState,
					Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		});
		// The scene's own background colour is turned off so that only the background sprite
		// shows.
		setBackgroundEnabled(false);
	}
	
	private void createMenu() {
		
		menu = new MenuScene(camera);
		menu.setPosition(400,240);
		final IMenuItem rateButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_RATE_NOW, resourceManager.rateMeRateRegion, vertexBufferObjectManager),1.2f,1);
		final IMenuItem laterButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_NOT_NOW, resourceManager.rateMeLaterRegion, vertexBufferObjectManager),1.2f,1);
		final IMenuItem dontAskButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_NEVER, resourceManager.rateMeDontAskRegion, vertexBufferObjectManager),1.2f,1);
		menu.addMenuItem(rateButton);
		menu.addMenuItem(laterButton);
		menu.addMenuItem(dontAskButton);
		menu.buildAnimations();
		menu.setBackgroundEnabled(false);

		// The buttons share one row at y = -55: rate on the right at 130, later in the middle and
		// don't-ask on the left at -130.
		rateButton.setPosition(130, -55);
		laterButton.setPosition(0, -55);
		dontAskButton.setPosition(-130, -55);
		menu.setOnMenuItemClickListener(this);
		setChildScene(menu);
	}
	
	@Override
	public boolean onMenuItemClicked(MenuScene menuScene, IMenuItem item,
			float x, float y) {
		// Each case sets result and breaks, so the single return at the end reports whether the ID
		// was handled.
		boolean result;
		switch(item.getID()) {
		
		case BUTTON_RATE_NOW:
			ResourceManager.getInstance().buttonSound.play();
			prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			// The flag is written before the store page opens, so it is stored even if the page
			// cannot be opened.
			prefs.edit().putInt("Dont_rate_again", 1).commit();
			openRatingPage();
			result = true;
			break;
		case BUTTON_NOT_NOW:
			ResourceManager.getInstance().buttonSound.play();
			// Not now stores nothing, so it leaves the flag as it was.
			SceneManager.getInstance().openMainMenu(engine);
			result = true;
			break;
		case BUTTON_NEVER:
			ResourceManager.getInstance().buttonSound.play();
			prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
			prefs.edit().putInt("Dont_rate_again", 1).commit();
			SceneManager.getInstance().openMainMenu(engine);
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	private void openRatingPage(){
		// The intent is started on the UI thread, and the link is built from this app's own
		// package name.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final Intent intent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ activity.getPackageName()));
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app handles the store link: the prompt stays as it is.
				}
			}
		});
	}

}
