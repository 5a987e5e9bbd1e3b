// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.e;

import org.andengine.engine.options.EngineOptions;

/** IGameInterface: the steps a game activity goes through before the engine starts. */
public interface a_2 {
	/** OnCreateSceneCallback: a(scene) sets the first scene. */
	interface b {
		void a(org.andengine.c.c.e scene);
	}

	EngineOptions onCreateEngineOptions();

	void onCreateResources();

	void onCreateScene(b onCreateSceneCallback);

	void onPopulateScene(org.andengine.c.c.e scene);
}
