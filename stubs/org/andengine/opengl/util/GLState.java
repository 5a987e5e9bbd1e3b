// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.util;

/** GLState under its long name. */
public class GLState extends d {
	public void enableDither() {
		d();
	}
}
