// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.camera;

/** Camera under its long name. */
public class Camera extends org.andengine.b.a.b {
	public Camera(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
}
