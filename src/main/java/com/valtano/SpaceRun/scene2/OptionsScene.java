/*
 * Shows the options screen, where two invisible touch strips switch vibration and sound on or off
 * and a back button returns to the main menu. createScene reads both flags from the "MyPrefs"
 * preferences, with on as the default, and createOptionsMenu attaches a check-box sprite for each
 * flag that is on. Each toggle flips its field, commits the new value at once, and attaches or
 * detaches the matching check box, so the box shown always matches the field.
 */
package com.valtano.SpaceRun.scene2;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class OptionsScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {

	private MenuScene menu;
	SharedPreferences prefs;
	private final int ITEM_FIRST = 0;
	private final int BUTTON_BACK = 10;
	
	/**
	 * Returns the flag loaded in createScene and changed by the vibrate toggle; it reads false
	 * until createScene has run.
	 */
	public boolean isVibrateOn() {
		return vibrateOn;
	}

	public boolean vibrateOn;
	public boolean soundOn;
	private Sprite vibrateIcon;
	private Sprite soundIcon;

	@Override
	public void createScene() {
		
		prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		vibrateOn = prefs.getBoolean("isVibrateOn", true);
		soundOn = prefs.getBoolean("isSoundOn", true);
		createBackground();
		createOptionsMenu();
	}

	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().openMainMenu(engine);
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_OPTIONS;
	}
	
	@Override
	public void disposeScene() {
	}

	private void createBackground() {
		attachChild(new Sprite(400,240,resourceManager.settingsBackgroundRegion,vertexBufferObjectManager){
			@Override
			protected void preDraw(GLState pGLState,
					Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither();
			}
		});
	}
	
	private void createOptionsMenu() {
		menu = new MenuScene(camera);
		menu.setPosition(400,240);
		final IMenuItem backButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_BACK, resourceManager.backButtonRegion, vertexBufferObjectManager),1.2f,1);
		
		menu.addMenuItem(backButton);
		
		
		// Both check boxes use the same check-box region and are created even when they are not
		// attached, so the toggles can attach them again later.
		vibrateIcon = new Sprite(-97,65, ResourceManager.getInstance().checkBoxRegion, vertexBufferObjectManager);

		soundIcon = new Sprite(-97,-42, ResourceManager.getInstance().checkBoxRegion, vertexBufferObjectManager);
		
		// Invisible touch areas that toggle the settings
		final Rectangle vibrateToggle = new Rectangle(50, 60, 400, 50, vertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent,
					float x, float y) {
				// Only the press acts, so one tap toggles once. The 400 by 50 strip centred at
				// (50, 60) spans x from -150 to 250, which covers the check box at -97.
				if(touchEvent.isActionDown()) {
					
					ResourceManager.getInstance().buttonSound.play();
					
					if(!vibrateOn){
						vibrateOn = true;
						// commit writes the preference synchronously, so the choice is stored
						// before the handler returns.
						prefs.edit().putBoolean("isVibrateOn", vibrateOn).commit();
						menu.attachChild(vibrateIcon);
					} else{
						vibrateOn = false;
						prefs.edit().putBoolean("isVibrateOn", vibrateOn).commit();
						menu.detachChild(vibrateIcon);
					}
				}
				
				return true;
			}
		};
		final Rectangle soundToggle = new Rectangle(50, -40, 400, 50, vertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent,
					float x, float y) {
				if(touchEvent.isActionDown()) {
					ResourceManager.getInstance().buttonSound.play();
					
					if(!soundOn){
						soundOn = true;
						prefs.edit().putBoolean("isSoundOn", soundOn).commit();
						// Turning sound on restores full master volume for both music and sound
						// effects.
						engine.getMusicManager().setMasterVolume(1.0f);
						engine.getSoundManager().setMasterVolume(1.0f);
						menu.attachChild(soundIcon);
					} else{
						soundOn = false;
						prefs.edit().putBoolean("isSoundOn", soundOn).commit();
						// Turning it off lowers both master volumes to 0.01 rather than setting
						// them to zero.
						engine.getMusicManager().setMasterVolume(0.01f);
						engine.getSoundManager().setMasterVolume(0.01f);
						menu.detachChild(soundIcon);
					}
				}

				return true;
			}
		};

		// Alpha 0 hides the strips, but because they are registered as touch areas they still
		// receive touches.
		soundToggle.setAlpha(0);
		vibrateToggle.setAlpha(0);
		menu.attachChild(soundToggle);
		menu.attachChild(vibrateToggle);
		menu.registerTouchArea(soundToggle);
		menu.registerTouchArea(vibrateToggle);

		// The first check boxes follow the loaded flags; after this only the toggles attach or
		// detach them.
		if(vibrateOn)
			menu.attachChild(vibrateIcon);
		if(soundOn)
			menu.attachChild(soundIcon);
		
		menu.buildAnimations();
		menu.setBackgroundEnabled(false);

		// The back button sits at (-350, -200) from the menu centre, in the lower-left area.
		backButton.setPosition(-350, -200);
		menu.setOnMenuItemClickListener(this);
		setChildScene(menu);
	}

	@Override
	public boolean onMenuItemClicked(MenuScene menuScene, IMenuItem item,
			float x, float y) {
		switch(item.getID()) {

		case BUTTON_BACK:
			ResourceManager.getInstance().buttonSound.play();
			SceneManager.getInstance().openMainMenu(engine);
			return true;

		default:
			return false;
		}
	}


}
