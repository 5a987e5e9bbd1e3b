// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/** IOnSceneTouchListener: gets the touches that no touch area of the scene took. */
public interface IOnSceneTouchListener {
	boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent);
}
