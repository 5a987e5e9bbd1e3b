package com.valtano.SpaceRun.scene2;

import android.content.Context;
import android.content.SharedPreferences;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

/**
 * Settings screen with vibration and sound toggles. Both are persisted as booleans in "MyPrefs"
 * and default to true when absent.
 */
public class OptionsScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {

	private MenuScene menu;
	SharedPreferences prefs;
	private final int ITEM_FIRST = 0;
	private final int BUTTON_BACK = 10;
	
	public boolean isVibrateOn() {
		return vibrateOn;
	}

	/**
	 * Exposed through isVibrateOn. It holds the stored value only after initScene has run;
	 * before that it is false.
	 */
	public boolean vibrateOn;
	public boolean soundOn;
	private Sprite vibrateIcon;
	private Sprite soundIcon;

	@Override
	public void initScene() {
		
		prefs = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		vibrateOn = prefs.getBoolean("isVibrateOn", true);
		soundOn = prefs.getBoolean("isSoundOn", true);
		createBackground();
		createOptionsMenu();
	}

	@Override
	public void onEnter() {
		SceneManager.getInstance().openMainMenu(scene);
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_OPTIONS;
	}
	
	@Override
	public void onExit() {
	}

	private void createBackground() {
		c(new Sprite(400,240,gameContext.settingsBackgroundRegion,vertexBufferObjectManager){
			@Override
			protected void a_(GLState pGLState,
					Camera pCamera) {
				super.a_(pGLState, pCamera);
				pGLState.d();
			}
		});
	}
	
	private void createOptionsMenu() {
		menu = new MenuScene(engine);
		menu.b(400,240);
		final IMenuItem backButton = new ScaleMenuItemDecorator(
				new SpriteMenuItem(BUTTON_BACK, gameContext.backButtonRegion, vertexBufferObjectManager),1.2f,1);
		
		menu.a(backButton);
		
		
		vibrateIcon = new Sprite(-97,65, ResourceManager.getInstance().checkBoxRegion, vertexBufferObjectManager);

		soundIcon = new Sprite(-97,-42, ResourceManager.getInstance().checkBoxRegion, vertexBufferObjectManager);
		
		// Invisible touch areas that toggle the settings
		final Rectangle vibrateToggle = new Rectangle(50, 60, 400, 50, vertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent,
					float x, float y) {
				// Only one touch phase toggles, so a tap flips the setting once; the other phases
				// are consumed with no effect.
				if(touchEvent.f()) {
					
					ResourceManager.getInstance().buttonSound.d();
					
					if(!vibrateOn){
						vibrateOn = true;
						// commit() writes synchronously, so the new value is stored before this
						// handler returns.
						prefs.edit().putBoolean("isVibrateOn", vibrateOn).commit();
						menu.c(vibrateIcon);
					} else{
						vibrateOn = false;
						prefs.edit().putBoolean("isVibrateOn", vibrateOn).commit();
						menu.d(vibrateIcon);
					}
				}
				
				return true;
			}
		};
		final Rectangle soundToggle = new Rectangle(50, -40, 400, 50, vertexBufferObjectManager){
			@Override
			public boolean onAreaTouched(TouchEvent touchEvent,
					float x, float y) {
				if(touchEvent.f()) {
					ResourceManager.getInstance().buttonSound.d();
					
					if(!soundOn){
						soundOn = true;
						prefs.edit().putBoolean("isSoundOn", soundOn).commit();
						scene.l().a(1.0f);
						scene.k().a(1.0f);
						menu.c(soundIcon);
					} else{
						soundOn = false;
						prefs.edit().putBoolean("isSoundOn", soundOn).commit();
						scene.l().a(0.01f);
						scene.k().a(0.01f);
						menu.d(soundIcon);
					}
				}

				return true;
			}
		};

		soundToggle.f(0);
		vibrateToggle.f(0);
		menu.c(soundToggle);
		menu.c(vibrateToggle);
		menu.a((ITouchArea)soundToggle);
		menu.a((ITouchArea)vibrateToggle);

		// The initial icon state follows the stored flags, matching what each toggle branch does
		// on a flip.
		if(vibrateOn)
			menu.c(vibrateIcon);
		if(soundOn)
			menu.c(soundIcon);
		
		menu.d();
		menu.c(false);

		// The back button and the back key both return to the main menu.
		backButton.b(-350, -200);
		menu.a((MenuScene.IOnMenuItemClickListener) this);
		a((Scene)menu);
	}

	@Override
	public boolean onMenuItemClicked(MenuScene menuScene, IMenuItem item,
			float x, float y) {
		switch(item.b()) {

		case BUTTON_BACK:
			ResourceManager.getInstance().buttonSound.d();
			SceneManager.getInstance().openMainMenu(scene);
			return true;

		default:
			return false;
		}
	}


}
