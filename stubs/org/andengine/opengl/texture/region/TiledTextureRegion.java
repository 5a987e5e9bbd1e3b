// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.texture.region;

/** TiledTextureRegion: an image cut into columns x rows equal tiles; its size is one tile's. */
public class TiledTextureRegion extends TextureRegion {
	public TiledTextureRegion(float width, float height, int columns, int rows) {
		super(width / columns, height / rows);
	}
}
