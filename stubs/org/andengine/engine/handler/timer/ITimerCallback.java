// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.handler.timer;

/** ITimerCallback under its long name. */
public interface ITimerCallback {
	void onTimePassed(TimerHandler timerHandler);
}
