// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.b;

/** Rectangle. */
public class b extends org.andengine.entity.Entity {
	public b(float x, float y, float width, float height, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, width, height, vertexBufferObjectManager);
	}
}
