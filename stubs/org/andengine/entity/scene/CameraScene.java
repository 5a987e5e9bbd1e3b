// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene;

/** CameraScene: a scene laid out and touched in camera coordinates. */
public class CameraScene extends Scene {
	public CameraScene() {
	}

	public CameraScene(org.andengine.b.a.b camera) {
	}
}
