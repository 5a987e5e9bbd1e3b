// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import org.andengine.opengl.view.RenderSurfaceView;

/**
 * BaseGameActivity: engine options and engine on create; resources, scene and population on the
 * first resume; the engine starts on resume and stops on pause.
 */
public abstract class BaseGameActivity extends Activity implements org.andengine.e.a_2 {
	private org.andengine.b.a_2 engine;
	private boolean gameCreated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = new org.andengine.b.a_2(onCreateEngineOptions());
		setContentView(new RenderSurfaceView(this, engine));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!gameCreated) {
			gameCreated = true;
			onCreateResources();
			onCreateScene(scene -> {
				engine.a(scene);
				onPopulateScene(scene);
			});
		}
		engine.c();
	}

	@Override
	protected void onPause() {
		super.onPause();
		engine.d();
	}

	public org.andengine.b.a_2 getEngine() {
		return engine;
	}
}
