// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene;

/** ITouchArea under its long name. */
public interface ITouchArea extends org.andengine.c.c.d {
}
