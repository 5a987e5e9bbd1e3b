/*
 * Builds the shop screen: a dithered background sprite with a child menu of one ok button and four
 * pack buttons, each of which plays the button sound when clicked. createScene draws the
 * background first and then the menu, which is attached as a child scene on top of it and reports
 * clicks back to this scene. onMenuItemClicked maps the clicked item's id either to a scene change
 * or to one of four purchase calls on the activity. The back key and disposal do nothing here.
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

public class ShopScene extends BaseScene implements MenuScene.IOnMenuItemClickListener {
	
	private MenuScene menuScene;

	public ShopScene() {
		
	}

	@Override
	public void createScene() {
		this.createBackground();
		this.createMenu();
	}
	
	@Override
	public void onBackKeyPressed() {
		
	}
	
	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_SHOP;
	}

	@Override
	public void disposeScene() {
		
	}
	
	private void createBackground() {
		// Sprite positions are centre-based, so (400, 240) centres the background; dithering is
		// enabled on every draw of this sprite to soften colour banding.
		attachChild(new Sprite(400, 240, resourceManager.shopBackgroundRegion, vertexBufferObjectManager) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				pGLState.enableDither(); 
			}
		});
		setBackgroundEnabled(false);
	}
	
	private void createMenu() {
		// Item positions set later in this method are offsets from this (400, 240) origin, so
		// pack1 at (-193, -44) lands at (207, 196) in the scene.
		menuScene = new MenuScene(this.camera);
		menuScene.setPosition(400f, 240f);
		
		// Each item grows to 1.2 times its size while selected and returns to 1 otherwise; the
		// four pack buttons share the buy texture and differ only by id.
		IMenuItem okButton = new ScaleMenuItemDecorator(new SpriteMenuItem(okId, resourceManager.shopOkRegion, vertexBufferObjectManager), 1.2f, 1);
		IMenuItem pack1Button = new ScaleMenuItemDecorator(new SpriteMenuItem(pack1Id, resourceManager.shopBuyRegion, vertexBufferObjectManager), 1.2f, 1);
		IMenuItem pack2Button = new ScaleMenuItemDecorator(new SpriteMenuItem(pack2Id, resourceManager.shopBuyRegion, vertexBufferObjectManager), 1.2f, 1);
		IMenuItem pack3Button = new ScaleMenuItemDecorator(new SpriteMenuItem(pack3Id, resourceManager.shopBuyRegion, vertexBufferObjectManager), 1.2f, 1);
		IMenuItem pack4Button = new ScaleMenuItemDecorator(new SpriteMenuItem(pack4Id, resourceManager.shopBuyRegion, vertexBufferObjectManager), 1.2f, 1);


		menuScene.addMenuItem(okButton);
		menuScene.addMenuItem(pack1Button);
		menuScene.addMenuItem(pack2Button);
		menuScene.addMenuItem(pack3Button);
		menuScene.addMenuItem(pack4Button);

		
		// Positions are set after buildAnimations because building the animations lays the items
		// out itself, which would overwrite positions set earlier.
		menuScene.buildAnimations();
		menuScene.setBackgroundEnabled(false);

		okButton.setPosition(0f, -130f);
		pack1Button.setPosition(-193f, -44f);
		pack2Button.setPosition(-62f, -44f);
		pack3Button.setPosition(65f, -44f);
		pack4Button.setPosition(193f, -44f);

		menuScene.setOnMenuItemClickListener(this);
		setChildScene(menuScene);
		setBackgroundEnabled(false);
		
	}
	
	/**
	 * These ids must stay compile-time constants because they are case labels in
	 * onMenuItemClicked, and they must match the ids given to each SpriteMenuItem.
	 */
	private final int okId = 0;
	private final int pack1Id = 1;
	private final int pack2Id = 2;
	private final int pack3Id = 3;
	private final int pack4Id = 4;


	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene,
			IMenuItem pMenuItem, float pMenuItemLocalX,
			float pMenuItemLocalY) {
		// Returning true marks the click as handled; any id outside 0 to 4 falls through to false.
		switch(pMenuItem.getID()) {
			case okId:
				ResourceManager.getInstance().buttonSound.play();
				// The ok button goes back to the upgrades scene. The four pack buttons each start
				// a different purchase on the activity.
				SceneManager.getInstance().openUpgrades(engine);
				return true;
			case pack1Id:
				ResourceManager.getInstance().buttonSound.play();
				ResourceManager.getInstance().activity.purchaseItem1();
				return true;
			case pack2Id:
				ResourceManager.getInstance().buttonSound.play();
				ResourceManager.getInstance().activity.purchaseItem2();
				return true;
			case pack3Id:
				ResourceManager.getInstance().buttonSound.play();
				ResourceManager.getInstance().activity.purchaseItem3();
				return true;
			case pack4Id:
				ResourceManager.getInstance().buttonSound.play();
				ResourceManager.getInstance().activity.purchaseItem4();
				return true;
			default:
				return false;
		}
	}

}
