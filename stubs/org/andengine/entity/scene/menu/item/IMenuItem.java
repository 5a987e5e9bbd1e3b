// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;

/** IMenuItem. */
public interface IMenuItem extends IEntity {
	/** The item's id. */
	int getID();

	void setPosition(float x, float y);

	void onSelected();

	void onUnselected();
}
