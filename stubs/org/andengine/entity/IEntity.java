// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity;

/** IEntity: anything that can be attached to an entity. */
public interface IEntity {
}
