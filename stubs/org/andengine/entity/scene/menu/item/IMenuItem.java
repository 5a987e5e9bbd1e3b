// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.menu.item;

/** IMenuItem under its long name. */
public interface IMenuItem extends org.andengine.c.c.b.b.a_2 {
	void setPosition(float x, float y);

	int getID();
}
