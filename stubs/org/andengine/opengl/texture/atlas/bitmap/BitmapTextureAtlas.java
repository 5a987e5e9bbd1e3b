// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/** A group of texture regions from the assets, loaded and unloaded together. */
public class BitmapTextureAtlas {
	private final Context context;
	private boolean loaded;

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

	public void load() {
		loaded = true;
	}

	public void unload() {
		loaded = false;
	}

	public boolean isLoadedToHardware() {
		return loaded;
	}
}
