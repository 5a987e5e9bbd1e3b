// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.primitive;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** Rectangle. */
public class Rectangle extends org.andengine.entity.Entity {
	/**
	 * There are no colour methods, unlike AndEngine's Rectangle.
	 */
	public Rectangle(float x, float y, float width, float height, VertexBufferObjectManager vertexBufferObjectManager) {
		super(x, y, width, height, vertexBufferObjectManager);
	}
}
