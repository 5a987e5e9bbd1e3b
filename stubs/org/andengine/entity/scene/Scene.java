// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene;

/** Scene under its long name. */
public class Scene extends org.andengine.c.c.e {
}
