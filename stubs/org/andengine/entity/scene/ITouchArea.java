// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene;

/** ITouchArea: an entity that a scene hands touches to. */
public interface ITouchArea {
}
