package com.valtano.SpaceRun.scene;

import android.app.Activity;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base for every scene. The fields are copied from the ResourceManager singleton before initScene
 * runs, so overrides can use them there.
 */
public abstract class BaseScene extends Scene {
	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	protected ResourceManager gameContext;
	protected Engine scene;
	protected Activity activity;
	protected VertexBufferObjectManager vertexBufferObjectManager;
	protected BoundCamera engine;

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
