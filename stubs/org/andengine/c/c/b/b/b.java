// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.c.c.b.b;

/** SpriteMenuItem: a sprite with an id. */
public class b extends org.andengine.c.e.d implements a_2 {
	private final int id;

	public b(int id, org.andengine.opengl.texture.region.TextureRegion region, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(0, 0, region, vertexBufferObjectManager);
		this.id = id;
	}

	@Override
	public int b() {
		return id;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onUnselected() {
	}
}
