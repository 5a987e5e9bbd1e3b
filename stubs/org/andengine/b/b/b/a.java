// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.b.b.b;

/** ITimerCallback. */
public interface a {
	void a(b timerHandler);
}
