// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.primitive;

/** Rectangle under its long name. */
public class Rectangle extends org.andengine.c.b.b {
	public Rectangle(float x, float y, float width, float height, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, width, height, vertexBufferObjectManager);
	}
}
