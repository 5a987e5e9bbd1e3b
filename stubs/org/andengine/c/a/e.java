// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.a;

/** MoveXModifier: moves only x. */
public class e extends d {
	public e(float duration, float fromX, float toX) {
		super(duration, fromX, 0, toX, 0, false);
	}
}
