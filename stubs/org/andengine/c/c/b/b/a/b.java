// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.c.b.b.a;

/** ScaleMenuItemDecorator: takes the item's id and size, scaled up while selected. */
public class b extends org.andengine.entity.Entity implements org.andengine.c.c.b.b.a_2 {
	private final int id;
	private final float selectedScale;
	private final float unselectedScale;

	public b(org.andengine.c.c.b.b.a_2 menuItem, float selectedScale, float unselectedScale) {
		super(0, 0, ((org.andengine.entity.Entity) menuItem).q(), ((org.andengine.entity.Entity) menuItem).getHeight(),
				((org.andengine.entity.Entity) menuItem).i());
		this.id = menuItem.b();
		this.selectedScale = selectedScale;
		this.unselectedScale = unselectedScale;
		e(unselectedScale);
	}

	@Override
	public int b() {
		return id;
	}

	@Override
	public void onSelected() {
		e(selectedScale);
	}

	@Override
	public void onUnselected() {
		e(unselectedScale);
	}
}
