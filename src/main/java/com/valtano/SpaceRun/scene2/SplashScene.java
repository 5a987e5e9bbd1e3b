/*
 * Shows a dithered logo sprite at twice its size at (400, 240) and tears it down on disposal; the
 * back key does nothing.
 */
package com.valtano.SpaceRun.scene2;

import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.util.GLState;

public class SplashScene extends BaseScene {
	
	private Sprite splashSprite;
	
	/**
	 * splashSprite is only assigned here, so disposeScene relies on createScene having run first.
	 */
	@Override
	public void createScene() {
		splashSprite = new Sprite(0, 0, resourceManager.logoRegion, vertexBufferObjectManager) {
			@Override
		      protected void preDraw(GLState pGLState, Camera pCamera) {
		       super.preDraw(pGLState, pCamera);
		       pGLState.enableDither(); 
		      }
		};
		
		// Scaling acts around the sprite's centre, so the doubled logo stays centred on (400,
		// 240).
		splashSprite.setScale(2.0f);
		splashSprite.setPosition(400f, 240f);
		attachChild(splashSprite);
	}

	@Override
	public void onBackKeyPressed() {
		
	}

	@Override
	public void disposeScene() {
		// The sprite is detached and disposed before the scene itself, so no disposed child stays
		// attached.
		splashSprite.detachSelf();
		splashSprite.dispose();
		this.detachSelf();
		this.dispose();
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_SPLASH;
	}
	

}
