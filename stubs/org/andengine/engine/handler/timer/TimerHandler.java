// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.handler.timer;

/** TimerHandler under its long name. */
public class TimerHandler extends org.andengine.b.b.b.b {
	public TimerHandler(float timerSeconds, ITimerCallback timerCallback) {
		super(timerSeconds, handler -> timerCallback.onTimePassed((TimerHandler) handler));
	}

	public void reset() {
		a();
	}
}
