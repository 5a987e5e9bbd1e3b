package com.valtano.SpaceRun.scene2;

import com.valtano.SpaceRun.core.SceneManager.SceneType;
import com.valtano.SpaceRun.scene.BaseScene;

public class SplashScene extends BaseScene {
	
	private org.andengine.c.e.d splashSprite;
	
	/**
	 * splashSprite is only assigned here, so onExit relies on initScene having run first.
	 */
	@Override
	public void initScene() {
		splashSprite = new org.andengine.c.e.d(0, 0, gameContext.logoRegion, vertexBufferObjectManager) {
			@Override
		      protected void a_(org.andengine.opengl.util.d pGL, org.andengine.b.a.b pRenderer) {
		       super.a_(pGL, pRenderer);
		       pGL.d(); 
		      }
		};
		
		splashSprite.e(2.0f);
		splashSprite.b(400f, 240f);
		c(splashSprite);
	}

	@Override
	public void onEnter() {
		
	}

	@Override
	public void onExit() {
		splashSprite.y();
		splashSprite.J();
		this.y();
		this.J();
	}

	@Override
	public SceneType getSceneType() {
		return SceneType.SCENE_SPLASH;
	}
	

}
