// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.scene.menu.item;

/** SpriteMenuItem under its long name. */
public class SpriteMenuItem extends org.andengine.c.c.b.b.b {
	public SpriteMenuItem(int id, org.andengine.opengl.texture.region.TextureRegion region, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(id, region, vertexBufferObjectManager);
	}
}
