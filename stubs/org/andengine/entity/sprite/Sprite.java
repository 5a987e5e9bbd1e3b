// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Sprite: an entity sized like its texture region. */
public class Sprite extends org.andengine.entity.Entity {
	public Sprite(float x, float y, org.andengine.opengl.texture.region.TextureRegion region, VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, region.getWidth(), region.getHeight(), vertexBufferObjectManager);
	}

	/** Pre-draw hook: nothing is drawn. */
	protected void preDraw(GLState glState, Camera camera) {
	}

	/** Collision: the two rectangles overlap in scene space. */
	public boolean collidesWith(Sprite other) {
		float[] mine = sceneBounds();
		float[] theirs = other.sceneBounds();
		return mine[0] < theirs[2] && theirs[0] < mine[2] && mine[1] < theirs[3] && theirs[1] < mine[3];
	}
}
