/*
 * Counts engine frame time and calls callback.onTick once per full interval, carrying the leftover
 * time into the next update. reset drops any time counted so far.
 */
package com.valtano.SpaceRun;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * A repeating timer. It is an engine update handler: once registered on the engine or a scene, it
 * calls onTick each time its interval has passed, until it is unregistered.
 */
public class Timer implements IUpdateHandler {

	private float interval;
	private final TimerCallback callback;
	private float secondsPassed = 0;

	public Timer(float seconds, TimerCallback callback) {
		this.interval = seconds;
		this.callback = callback;
	}

	public void setInterval(float seconds) {
		this.interval = seconds;
	}

	@Override
	public void onUpdate(float secondsElapsed) {
		secondsPassed += secondsElapsed;
		// A long frame can fire several ticks: with interval 0.5 and 1.2 seconds pending, it ticks
		// twice and keeps 0.2. The interval must be above zero for this loop to end.
		while (secondsPassed >= interval) {
			secondsPassed -= interval;
			callback.onTick();
		}
	}

	@Override
	public void reset() {
		secondsPassed = 0;
	}

	public interface TimerCallback {
		void onTick();
	}
}
