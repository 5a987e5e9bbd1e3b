// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.modifier;

/** MoveXModifier: moves only x. */
public class MoveXModifier extends MoveModifier {
	/**
	 * Unlike AndEngine's, this is a MoveModifier subclass.
	 */
	public MoveXModifier(float duration, float fromX, float toX) {
		super(duration, fromX, 0, toX, 0, false);
	}
}
