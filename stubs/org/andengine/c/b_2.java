// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c;

/** IEntity: anything that can be attached to an entity. */
public interface b_2 {
}
