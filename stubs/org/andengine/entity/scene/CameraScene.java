// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene;

import org.andengine.engine.camera.Camera;

/** CameraScene: a scene laid out and touched in camera coordinates. */
public class CameraScene extends Scene {
	public CameraScene() {
	}

	/**
	 * The camera is ignored, whereas AndEngine's CameraScene keeps it.
	 */
	public CameraScene(Camera camera) {
	}
}
