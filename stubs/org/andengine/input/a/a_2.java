// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.input.a;

import android.view.MotionEvent;

/** TouchEvent: f() down, g() up, i() cancelled. */
public class a_2 {
	private final int action;

	public a_2(int action) {
		this.action = action;
	}

	public boolean f() {
		return action == MotionEvent.ACTION_DOWN;
	}

	public boolean g() {
		return action == MotionEvent.ACTION_UP;
	}

	public boolean i() {
		return action == MotionEvent.ACTION_CANCEL;
	}
}
