// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.menu;

import org.andengine.entity.scene.menu.item.IMenuItem;

/** MenuScene under its long name. */
public class MenuScene extends org.andengine.c.c.b.a_2 {
	/** The long listener: the engine's short call hands on to onMenuItemClicked. */
	public interface IOnMenuItemClickListener extends org.andengine.c.c.b.a_2.a {
		boolean onMenuItemClicked(MenuScene menuScene, IMenuItem menuItem, float localX, float localY);

		@Override
		default boolean a(org.andengine.c.c.b.a_2 menuScene, org.andengine.c.c.b.b.a_2 menuItem, float localX, float localY) {
			return onMenuItemClicked((MenuScene) menuScene, (IMenuItem) menuItem, localX, localY);
		}
	}

	public MenuScene(org.andengine.b.a.b camera) {
		super(camera);
	}

	public void addMenuItem(org.andengine.c.c.b.b.a_2 menuItem) {
		a(menuItem);
	}

	public void buildAnimations() {
		d();
	}

	public void setOnMenuItemClickListener(org.andengine.c.c.b.a_2.a listener) {
		a(listener);
	}
}
