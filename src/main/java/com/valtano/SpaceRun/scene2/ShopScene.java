package com.valtano.SpaceRun.scene2;

import org.andengine.c.c.b.a_2;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;
import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

public class ShopScene extends BaseScene implements a_2.a {
	
	private a_2 menuScene;

	/**
	 * Ids must stay distinct compile-time constants: they are the case labels in the click
	 * handler, and a button whose id has no case does nothing.
	 */
	public ShopScene() {
		
	}

	@Override
	public void initScene() {
		this.createBackground();
		this.createMenu();
	}
	
	@Override
	public void onEnter() {
		
	}
	
	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_SHOP;
	}

	@Override
	public void onExit() {
		
	}
	
	private void createBackground() {
		c(new org.andengine.c.e.d(400, 240, gameContext.shopBackgroundRegion, vertexBufferObjectManager) {
			@Override
			protected void a_(org.andengine.opengl.util.d pGL, org.andengine.b.a.b pRenderer) {
				super.a_(pGL, pRenderer);
				pGL.d(); 
			}
		});
		c(false);
	}
	
	private void createMenu() {
		menuScene = new a_2(this.engine);
		menuScene.b(400f, 240f);
		
		// All five buttons report to the one handler below. Each is matched by the id it is built
		// with, not by the order it is added to the menu.
		org.andengine.c.c.b.b.a_2 buyCreditsButton = new org.andengine.c.c.b.b.a.b(new org.andengine.c.c.b.b.b(idFirst, gameContext.shopOkRegion, vertexBufferObjectManager), 1.2f, 1);
		org.andengine.c.c.b.b.a_2 fireIntensity1Button = new org.andengine.c.c.b.b.a.b(new org.andengine.c.c.b.b.b(idSecond, gameContext.shopBuyRegion, vertexBufferObjectManager), 1.2f, 1);
		org.andengine.c.c.b.b.a_2 fireIntensity2Button = new org.andengine.c.c.b.b.a.b(new org.andengine.c.c.b.b.b(idThird, gameContext.shopBuyRegion, vertexBufferObjectManager), 1.2f, 1);
		org.andengine.c.c.b.b.a_2 fireIntensity3Button = new org.andengine.c.c.b.b.a.b(new org.andengine.c.c.b.b.b(idFourth, gameContext.shopBuyRegion, vertexBufferObjectManager), 1.2f, 1);
		org.andengine.c.c.b.b.a_2 fireIntensity4Button = new org.andengine.c.c.b.b.a.b(new org.andengine.c.c.b.b.b(idFifth, gameContext.shopBuyRegion, vertexBufferObjectManager), 1.2f, 1);


		menuScene.a(buyCreditsButton);
		menuScene.a(fireIntensity1Button);
		menuScene.a(fireIntensity2Button);
		menuScene.a(fireIntensity3Button);
		menuScene.a(fireIntensity4Button);

		
		menuScene.d();
		menuScene.c(false);

		// These offsets are applied after the menu calls above. Each button keeps its own id, so
		// moving one does not change what it does.
		buyCreditsButton.b(0f, -130f);
		fireIntensity1Button.b(-193f, -44f);
		fireIntensity2Button.b(-62f, -44f);
		fireIntensity3Button.b(65f, -44f);
		fireIntensity4Button.b(193f, -44f);

		menuScene.a((a_2.a) this);
		a((org.andengine.c.c.e) menuScene);
		c(false);
		
	}
	
	private final int idFirst = 0;
	private final int idSecond = 1;
	private final int idThird = 2;
	private final int idFourth = 3;
	private final int idFifth = 4;


	/**
	 * Known ids play the button sound first, then act, and return true. Any other id returns
	 * false.
	 */
	@Override
	public boolean a(a_2 pMenuScene,
			org.andengine.c.c.b.b.a_2 pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {
		switch(pMenuItem.b()) {
			case idFirst:
				ResourceManager.getInstance().buttonSound.d();
				// The first button goes back to the upgrades scene, which openShop builds. The
				// other four each start a different purchase on the activity.
				SceneManager.getInstance().openShop(scene);
				return true;
			case idSecond:
				ResourceManager.getInstance().buttonSound.d();
				ResourceManager.getInstance().activity.purchaseItem1();
				return true;
			case idThird:
				ResourceManager.getInstance().buttonSound.d();
				ResourceManager.getInstance().activity.purchaseItem2();
				return true;
			case idFourth:
				ResourceManager.getInstance().buttonSound.d();
				ResourceManager.getInstance().activity.purchaseItem3();
				return true;
			case idFifth:
				ResourceManager.getInstance().buttonSound.d();
				ResourceManager.getInstance().activity.purchaseItem4();
				return true;
			default:
				return false;
		}
	}

}
