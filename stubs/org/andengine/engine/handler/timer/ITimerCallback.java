// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.handler.timer;

/** ITimerCallback: called once a TimerHandler's time has passed. */
public interface ITimerCallback {
	void onTimePassed(TimerHandler timerHandler);
}
