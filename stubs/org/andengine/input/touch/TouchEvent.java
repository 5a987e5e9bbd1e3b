// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.input.touch;

/** TouchEvent under its long name. */
public class TouchEvent extends org.andengine.input.a.a_2 {
	public TouchEvent(int action) {
		super(action);
	}

	public boolean isActionDown() {
		return f();
	}
}
