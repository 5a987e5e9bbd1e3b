// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.engine.handler;

/** IUpdateHandler: onUpdate(seconds) is called on every engine tick, reset() resets it. */
public interface IUpdateHandler {
	void onUpdate(float secondsElapsed);

	void reset();
}
