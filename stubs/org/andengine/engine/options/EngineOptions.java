// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;

/** EngineOptions: the camera the engine runs with. */
public class EngineOptions {
	private final Camera camera;

	/**
	 * Camera only; no orientation or resolution policy.
	 */
	public EngineOptions(Camera camera) {
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}
}
