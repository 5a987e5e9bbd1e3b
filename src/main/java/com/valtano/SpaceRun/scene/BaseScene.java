package com.valtano.SpaceRun.scene;

import android.app.Activity;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;

import org.andengine.b.a_2;
import org.andengine.c.c.e;

/**
 * Base for every scene. The fields are copied from the ResourceManager singleton before initScene
 * runs, so overrides can use them there.
 */
public abstract class BaseScene extends e {
	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	protected ResourceManager gameContext;
	protected a_2 scene;
	protected Activity activity;
	protected org.andengine.opengl.d.e vertexBufferObjectManager;
	protected org.andengine.b.a.a_2 engine;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public BaseScene() {
		this.gameContext = ResourceManager.getInstance();
		this.scene = this.gameContext.engine;
		this.activity = this.gameContext.activity;
		this.vertexBufferObjectManager = this.gameContext.vertexBufferManager;
		this.engine = this.gameContext.camera;

		// Runs from this constructor before any subclass field initializers or constructor body,
		// so initScene overrides must not rely on subclass fields.
		initScene();
	}

	// ---------------------------------------------
	// ABSTRACTION
	// ---------------------------------------------

	public abstract void onEnter();

	public abstract void onExit();

	public abstract void initScene();

	public abstract SceneManager.SceneType getSceneType();

}
