// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.vbo;

/** VertexBufferObjectManager: entities are built with it; nothing is drawn. */
public class VertexBufferObjectManager {
}
