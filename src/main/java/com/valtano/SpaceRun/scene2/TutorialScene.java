/*
 * Shows a tutorial image with a two-button menu on top: back returns to the main menu and play
 * starts the game. createScene builds the centred background first, then a MenuScene attached as a
 * child scene that reports clicks to this scene. The hardware back key makes the same main-menu
 * call as the back button.
 */
package com.valtano.SpaceRun.scene2;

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

public class TutorialScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
	
	private MenuScene tutorialMenu;

	public TutorialScene() {
		
	}
	
	@Override
	public void createScene() {
		this.createBackground();
		this.createMenu();
	}
	
	@Override
	public void onBackKeyPressed() {
		SceneManager.getInstance().openMainMenu(engine);
	}
	
	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_TUTORIAL;
	}

	@Override
	public void disposeScene() {
		
	}
	
	private void createBackground() {
		// The background is placed at half of camera.getWidth() and camera.getHeight(), not at fixed
		// coordinates like the menu.
		attachChild(new Sprite(camera.getWidth()/2.0f, camera.getHeight()/2.0f, resourceManager.tutorialRegion, vertexBufferObjectManager) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither(); 
			}
		});
	}
	
	private void createMenu() {
		tutorialMenu = new MenuScene(this.camera);

		tutorialMenu.setPosition(400f, 240f);
		
		// Both buttons scale to 1.2 while selected and back to 1 otherwise.
		IMenuItem backButton = new ScaleMenuItemDecorator(new SpriteMenuItem(backId, resourceManager.backButtonRegion, vertexBufferObjectManager), 1.2f, 1);
		IMenuItem playButton = new ScaleMenuItemDecorator(new SpriteMenuItem(playId, resourceManager.playButtonRegion, vertexBufferObjectManager), 1.2f, 1);

		tutorialMenu.addMenuItem(backButton);
		tutorialMenu.addMenuItem(playButton);
		
		// Positions are set after buildAnimations, which lays the items out itself and would
		// otherwise replace them; they are offsets from the menu's (400, 240) origin, so back at
		// (-350, -200) sits at (50, 40).
		tutorialMenu.buildAnimations();
		// With the menu's background off, the tutorial image behind it stays visible.
		tutorialMenu.setBackgroundEnabled(false);
		
		backButton.setPosition(-350f, -200f);
		playButton.setPosition(0f, -200f);

		tutorialMenu.setOnMenuItemClickListener(this);
		setChildScene(tutorialMenu);
		
	}
	
	/**
	 * These constant ids are case labels in onMenuItemClicked and must match the SpriteMenuItem
	 * ids above.
	 */
	private final int backId = 0;
	private final int playId = 1;

	/**
	 * Back returns to the main menu and play starts the game, both after the button sound. Unknown
	 * ids return false.
	 */
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {
		switch(pMenuItem.getID()) {
			case backId:
				ResourceManager.getInstance().buttonSound.play();
				SceneManager.getInstance().openMainMenu(engine);
				return true;
			case playId:
				ResourceManager.getInstance().buttonSound.play();
				SceneManager.getInstance().openGame(engine);
				return true;
			default:
				return false;
		}
	}

}
