// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.background;

import org.andengine.util.adt.color.Color;

/** Background: a plain colour behind the scene. */
public class Background {
	/**
	 * Never read; AndEngine clears the screen with this colour.
	 */
	private final Color color;

	public Background(Color color) {
		this.color = color;
	}

	public Background(float red, float green, float blue) {
		this(new Color(red, green, blue));
	}
}
