// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.b.b;

/** IUpdateHandler: b(seconds) is called on every engine tick, a() resets it. */
public interface c {
	void b(float secondsElapsed);

	void a();
}
