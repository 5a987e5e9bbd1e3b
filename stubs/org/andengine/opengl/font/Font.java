// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.font;

/** Font: a size and a colour. */
public class Font {
	private final float size;
	private final int color;

	public Font(float size, int color) {
		this.size = size;
		this.color = color;
	}
}
