// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/** SpriteMenuItem: a sprite with an id. */
public class SpriteMenuItem extends Sprite implements IMenuItem {
	private final int id;

	public SpriteMenuItem(int id, org.andengine.opengl.texture.region.TextureRegion region, VertexBufferObjectManager vertexBufferObjectManager) {
		super(0, 0, region, vertexBufferObjectManager);
		this.id = id;
	}

	@Override
	public int getID() {
		return id;
	}

	@Override
	public void onSelected() {
	}

	@Override
	public void onUnselected() {
	}
}
