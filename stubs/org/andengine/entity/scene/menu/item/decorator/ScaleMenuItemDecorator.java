// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.scene.menu.item.IMenuItem;

/** ScaleMenuItemDecorator under its long name. */
public class ScaleMenuItemDecorator extends org.andengine.c.c.b.b.a.b implements IMenuItem {
	public ScaleMenuItemDecorator(org.andengine.c.c.b.b.a_2 menuItem, float selectedScale, float unselectedScale) {
		super(menuItem, selectedScale, unselectedScale);
	}

	@Override
	public int getID() {
		return b();
	}
}
