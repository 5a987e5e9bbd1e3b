// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.util;

/** GLState: enableDither() is all the game asks of it. */
public class GLState {
	/**
	 * Does nothing here; AndEngine enables GL_DITHER.
	 */
	public void enableDither() {
	}
}
