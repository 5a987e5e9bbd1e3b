// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.b.b.b;

/** TimerHandler: calls back once when its time has passed; a() re-arms it. */
public class b implements org.andengine.b.b.c {
	private final float timerSeconds;
	private final a timerCallback;
	private float secondsPassed;
	private boolean callbackTriggered;

	public b(float timerSeconds, a timerCallback) {
		this.timerSeconds = timerSeconds;
		this.timerCallback = timerCallback;
	}

	@Override
	public void b(float secondsElapsed) {
		if (!callbackTriggered) {
			secondsPassed += secondsElapsed;
			if (secondsPassed >= timerSeconds) {
				callbackTriggered = true;
				timerCallback.a(this);
			}
		}
	}

	@Override
	public void a() {
		callbackTriggered = false;
		secondsPassed = 0;
	}
}
