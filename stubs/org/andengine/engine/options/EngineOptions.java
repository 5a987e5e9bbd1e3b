// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.options;

/** EngineOptions: the camera the engine runs with. */
public class EngineOptions {
	private final org.andengine.b.a.b camera;

	public EngineOptions(org.andengine.b.a.b camera) {
		this.camera = camera;
	}

	public org.andengine.b.a.b getCamera() {
		return camera;
	}
}
