// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.entity.sprite;

/** AnimatedSprite under its long name. */
public class AnimatedSprite extends org.andengine.c.e.a_2 {
	public AnimatedSprite(float x, float y, org.andengine.opengl.texture.region.TiledTextureRegion region, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, region, vertexBufferObjectManager);
	}

	public void animate(long[] frameDurations, int firstTileIndex, int lastTileIndex, boolean loop) {
		a(frameDurations, firstTileIndex, lastTileIndex, loop);
	}
}
