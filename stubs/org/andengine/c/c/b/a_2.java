// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.c.b;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

/** MenuScene: a down on an item selects it, an up on the selected item calls the listener. */
public class a_2 extends org.andengine.entity.scene.CameraScene {
	/** IOnMenuItemClickListener. */
	public interface a {
		boolean a(a_2 menuScene, org.andengine.c.c.b.b.a_2 menuItem, float localX, float localY);
	}

	private final List<org.andengine.c.c.b.b.a_2> menuItems = new ArrayList<org.andengine.c.c.b.b.a_2>();
	private a menuItemClickListener;
	private org.andengine.c.c.b.b.a_2 selectedItem;

	public a_2(org.andengine.b.a.b camera) {
		super(camera);
	}

	public void a(org.andengine.c.c.b.b.a_2 menuItem) {
		menuItems.add(menuItem);
		c(menuItem);
		a((org.andengine.c.c.d) menuItem);
	}

	/** Builds the item animations: the items keep the positions they are given. */
	public void d() {
	}

	public void a(a menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	@Override
	protected boolean onAreaTouch(Entity area, TouchEvent touchEvent, float localX, float localY) {
		if (!menuItems.contains(area)) {
			return super.onAreaTouch(area, touchEvent, localX, localY);
		}
		org.andengine.c.c.b.b.a_2 menuItem = (org.andengine.c.c.b.b.a_2) area;
		if (touchEvent.f()) {
			if (selectedItem != null) {
				selectedItem.onUnselected();
			}
			selectedItem = menuItem;
			menuItem.onSelected();
		} else if (touchEvent.g() || touchEvent.i()) {
			boolean clicked = touchEvent.g() && menuItem == selectedItem;
			if (selectedItem != null) {
				selectedItem.onUnselected();
				selectedItem = null;
			}
			if (clicked && menuItemClickListener != null) {
				menuItemClickListener.a(this, menuItem, localX, localY);
			}
		}
		return true;
	}
}
