// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.input.touch;

import android.view.MotionEvent;

/** TouchEvent: the action of one touch: down, up or cancelled. */
public class TouchEvent {
	private final int action;

	public TouchEvent(int action) {
		this.action = action;
	}

	public boolean isActionDown() {
		return action == MotionEvent.ACTION_DOWN;
	}

	public boolean isActionUp() {
		return action == MotionEvent.ACTION_UP;
	}

	public boolean isActionCancel() {
		return action == MotionEvent.ACTION_CANCEL;
	}
}
