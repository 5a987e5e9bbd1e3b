// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

/** Sprite under its long name. */
public class Sprite extends org.andengine.c.e.d {
	public Sprite(float x, float y, org.andengine.opengl.texture.region.TextureRegion region, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, region, vertexBufferObjectManager);
	}

	protected void a_(GLState glState, Camera camera) {
	}

	protected void preDraw(GLState glState, Camera camera) {
	}
}
