// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

/** TimerHandler: calls back once when its time has passed; reset() re-arms it. */
public class TimerHandler implements IUpdateHandler {
	private final float timerSeconds;
	private final ITimerCallback timerCallback;
	private float secondsPassed;
	private boolean callbackTriggered;

	public TimerHandler(float timerSeconds, ITimerCallback timerCallback) {
		this.timerSeconds = timerSeconds;
		this.timerCallback = timerCallback;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		if (!callbackTriggered) {
			secondsPassed += secondsElapsed;
			if (secondsPassed >= timerSeconds) {
				callbackTriggered = true;
				timerCallback.onTimePassed(this);
			}
		}
	}

	@Override
	public void reset() {
		callbackTriggered = false;
		secondsPassed = 0;
	}
}
