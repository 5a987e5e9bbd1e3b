package com.valtano.SpaceRun.scene;

import android.app.Activity;

import com.valtano.SpaceRun.core.ResourceManager;
import com.valtano.SpaceRun.core.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Base for every scene. The fields are copied from the ResourceManager singleton before createScene
 * runs, so overrides can use them there.
 */
public abstract class BaseScene extends Scene {
	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	protected ResourceManager resourceManager;
	protected Engine engine;
	protected Activity activity;
	protected VertexBufferObjectManager vertexBufferObjectManager;
	protected BoundCamera camera;

	// ---------------------------------------------
	// CONSTRUCTOR
	// ---------------------------------------------

	public BaseScene() {
		this.resourceManager = ResourceManager.getInstance();
		this.engine = this.resourceManager.engine;
		this.activity = this.resourceManager.activity;
		this.vertexBufferObjectManager = this.resourceManager.vertexBufferManager;
		this.camera = this.resourceManager.camera;

		// Runs from this constructor before any subclass field initializers or constructor body,
		// so createScene overrides must not rely on subclass fields.
		createScene();
	}

	// ---------------------------------------------
	// ABSTRACTION
	// ---------------------------------------------

	public abstract void onBackKeyPressed();

	public abstract void disposeScene();

	public abstract void createScene();

	public abstract SceneManager.SceneType getSceneType();

}
