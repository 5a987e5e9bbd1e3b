// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.util;

/** GLState: d() enables dithering. */
public class d {
	public void d() {
	}
}
