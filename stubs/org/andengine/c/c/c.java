// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.c;

/** IOnSceneTouchListener: gets the touches that no touch area of the scene took. */
public interface c {
	boolean a(e scene, org.andengine.input.a.a_2 touchEvent);
}
