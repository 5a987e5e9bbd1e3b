// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.engine.Engine;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

/**
 * BaseGameActivity: engine options and engine on create; resources, scene and population on the
 * first resume; the engine starts on resume and stops on pause.
 */
public abstract class BaseGameActivity extends Activity implements IGameInterface {
	private Engine engine;
	private boolean gameCreated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = new Engine(onCreateEngineOptions());
		setContentView(new RenderSurfaceView(this, engine));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs at once on the first resume; AndEngine builds the game when its GL surface is
		// created, and reloads resources on later surfaces.
		if (!gameCreated) {
			gameCreated = true;
			onCreateResources();
			onCreateScene(scene -> {
				engine.setScene(scene);
				onPopulateScene(scene);
			});
		}
		engine.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		engine.stop();
	}

	public Engine getEngine() {
		return engine;
	}
}
