// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** A group of texture regions from the assets, loaded and unloaded together. */
public class BitmapTextureAtlas {
	private final Context context;

	public BitmapTextureAtlas(Context context) {
		this.context = context;
	}

	public TextureRegion createRegion(String assetPath) {
		int[] size = TextureRegion.readPngSize(context, assetPath);
		return new TextureRegion(size[0], size[1]);
	}

	public TiledTextureRegion createTiledRegion(String assetPath, int columns, int rows) {
		int[] size = TextureRegion.readPngSize(context, assetPath);
		return new TiledTextureRegion(size[0], size[1], columns, rows);
	}

	/** Uploads the group's textures: nothing is drawn, so there is nothing to upload. */
	public void load() {
	}

	/** Frees the group's textures. */
	public void unload() {
	}
}
