// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.util.adt.color;

/** Color: red, green and blue from 0 to 1. */
public class Color {
	public static final Color BLACK = new Color(0, 0, 0);

	private final float red;
	private final float green;
	private final float blue;

	/**
	 * No alpha here; AndEngine's Color also holds alpha, 1 by default.
	 */
	public Color(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
