package com.valtano.SpaceRun.scene2;

import org.andengine.c.c.b.a_2;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

public class TutorialScene extends BaseScene implements a_2.a {
	
	private a_2 tutorialMenu;

	public TutorialScene() {
		
	}
	
	@Override
	public void initScene() {
		this.createBackground();
		this.createMenu();
	}
	
	@Override
	public void onEnter() {
		SceneManager.getInstance().openMainMenu(scene);
	}
	
	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_TUTORIAL;
	}

	@Override
	public void onExit() {
		
	}
	
	private void createBackground() {
		// The background is placed at half of engine.g() and engine.h(), not at fixed coordinates
		// like the menu.
		c(new org.andengine.c.e.d(engine.g()/2.0f, engine.h()/2.0f, gameContext.tutorialRegion, vertexBufferObjectManager) {
			@Override
			protected void a_(org.andengine.opengl.util.d pGL, org.andengine.b.a.b pRenderer) {
				super.a_(pGL, pRenderer);
				pGL.d(); 
			}
		});
	}
	
	private void createMenu() {
		tutorialMenu = new a_2(this.engine);

		tutorialMenu.b(400f, 240f);
		
		// backButton is built with idFirst and skipButton with idSecond. The switch below depends
		// on this pairing, not on the variable names.
		org.andengine.c.c.b.b.a_2 backButton = new org.andengine.c.c.b.b.a.b(new org.andengine.c.c.b.b.b(idFirst, gameContext.backButtonRegion, vertexBufferObjectManager), 1.2f, 1);
		org.andengine.c.c.b.b.a_2 skipButton = new org.andengine.c.c.b.b.a.b(new org.andengine.c.c.b.b.b(idSecond, gameContext.playButtonRegion, vertexBufferObjectManager), 1.2f, 1);

		tutorialMenu.a(backButton);
		tutorialMenu.a(skipButton);
		
		tutorialMenu.d();
		tutorialMenu.c(false);
		
		backButton.b(-350f, -200f);
		skipButton.b(0f, -200f);

		tutorialMenu.a((a_2.a) this);
		a((org.andengine.c.c.e) tutorialMenu);
		
	}
	
	private final int idFirst = 0;
	private final int idSecond = 1;

	/**
	 * Back returns to the main menu and skip opens the menu, both after the button sound. Unknown
	 * ids return false.
	 */
	@Override
	public boolean a(a_2 pMenuScene,
			org.andengine.c.c.b.b.a_2 pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {
		switch(pMenuItem.b()) {
			case idFirst:
				ResourceManager.getInstance().buttonSound.d();
				SceneManager.getInstance().openMainMenu(scene);
				return true;
			case idSecond:
				ResourceManager.getInstance().buttonSound.d();
				SceneManager.getInstance().openMenu(scene);
				return true;
			default:
				return false;
		}
	}

}
