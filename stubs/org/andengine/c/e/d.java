// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.e;

/** Sprite: an entity sized like its texture region. */
public class d extends org.andengine.entity.Entity {
	public d(float x, float y, org.andengine.opengl.texture.region.TextureRegion region, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, region.getWidth(), region.getHeight(), vertexBufferObjectManager);
	}

	/** Pre-draw hook: nothing is drawn. */
	protected void a_(org.andengine.opengl.util.d glState, org.andengine.b.a.b camera) {
	}

	/** Collision: the two rectangles overlap in scene space. */
	public boolean a(d other) {
		float[] mine = sceneBounds();
		float[] theirs = other.sceneBounds();
		return mine[0] < theirs[2] && theirs[0] < mine[2] && mine[1] < theirs[3] && theirs[1] < mine[3];
	}
}
