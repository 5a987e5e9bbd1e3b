// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.scene.menu.item.IMenuItem;

/** ScaleMenuItemDecorator: takes the item's id and size, scaled up while selected. */
public class ScaleMenuItemDecorator extends org.andengine.entity.Entity implements IMenuItem {
	private final int id;
	private final float selectedScale;
	private final float unselectedScale;

	/**
	 * Keeps only the item's id and size; AndEngine's decorator keeps the item and forwards calls
	 * such as setScale to it.
	 */
	public ScaleMenuItemDecorator(IMenuItem menuItem, float selectedScale, float unselectedScale) {
		super(0, 0, ((org.andengine.entity.Entity) menuItem).getWidth(), ((org.andengine.entity.Entity) menuItem).getHeight(),
				((org.andengine.entity.Entity) menuItem).getVertexBufferObjectManager());
		this.id = menuItem.getID();
		this.selectedScale = selectedScale;
		this.unselectedScale = unselectedScale;
		setScale(unselectedScale);
	}

	@Override
	public int getID() {
		return id;
	}

	@Override
	public void onSelected() {
		setScale(selectedScale);
	}

	@Override
	public void onUnselected() {
		setScale(unselectedScale);
	}
}
