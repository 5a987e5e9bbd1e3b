// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

/** MenuScene: a down on an item selects it, an up on the selected item calls the listener. */
public class MenuScene extends org.andengine.entity.scene.CameraScene {
	/** IOnMenuItemClickListener: told of each click on an item. */
	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene menuScene, IMenuItem menuItem, float localX, float localY);
	}

	private final List<IMenuItem> menuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener menuItemClickListener;
	private IMenuItem selectedItem;

	public MenuScene(Camera camera) {
		super(camera);
	}

	public void addMenuItem(IMenuItem menuItem) {
		menuItems.add(menuItem);
		attachChild(menuItem);
		registerTouchArea((ITouchArea) menuItem);
	}

	/** Builds the item animations: the items keep the positions they are given. */
	public void buildAnimations() {
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	@Override
	protected boolean onAreaTouch(Entity area, TouchEvent touchEvent, float localX, float localY) {
		if (!menuItems.contains(area)) {
			return super.onAreaTouch(area, touchEvent, localX, localY);
		}
		IMenuItem menuItem = (IMenuItem) area;
		if (touchEvent.isActionDown()) {
			if (selectedItem != null) {
				selectedItem.onUnselected();
			}
			selectedItem = menuItem;
			menuItem.onSelected();
		} else if (touchEvent.isActionUp() || touchEvent.isActionCancel()) {
			// Counts a click only when the up lands on the item that got the down; AndEngine calls
			// the listener on any up over an item and returns its answer.
			boolean clicked = touchEvent.isActionUp() && menuItem == selectedItem;
			if (selectedItem != null) {
				selectedItem.onUnselected();
				selectedItem = null;
			}
			if (clicked && menuItemClickListener != null) {
				menuItemClickListener.onMenuItemClicked(this, menuItem, localX, localY);
			}
		}
		return true;
	}
}
