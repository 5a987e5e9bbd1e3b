// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.ui;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

/** IGameInterface: the steps a game activity goes through before the engine starts. */
public interface IGameInterface {
	/** OnCreateSceneCallback: a(scene) sets the first scene. */
	interface OnCreateSceneCallback {
		void onCreateSceneFinished(Scene scene);
	}

	EngineOptions onCreateEngineOptions();

	/**
	 * Takes no callback; AndEngine's version is handed one to call when done.
	 */
	void onCreateResources();

	void onCreateScene(IGameInterface.OnCreateSceneCallback onCreateSceneCallback);

	void onPopulateScene(Scene scene);
}
