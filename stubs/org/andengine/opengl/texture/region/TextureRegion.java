// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.opengl.texture.region;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/** TextureRegion: an image from the assets, sized from its PNG header. */
public class TextureRegion {
	private final float width;
	private final float height;

	public TextureRegion(float width, float height) {
		this.width = width;
		this.height = height;
	}

	/** Reads width and height from the PNG at assets/assetPath; a missing or broken file fails. */
	public static int[] readPngSize(Context context, String assetPath) {
		try (InputStream stream = context.getAssets().open(assetPath)) {
			DataInputStream data = new DataInputStream(stream);
			byte[] signature = new byte[16];
			data.readFully(signature);
			if ((signature[1] & 0xff) != 'P' || (signature[2] & 0xff) != 'N' || (signature[3] & 0xff) != 'G') {
				throw new IllegalArgumentException("Not a PNG: assets/" + assetPath);
			}
			return new int[] { data.readInt(), data.readInt() };
		} catch (IOException e) {
			throw new IllegalArgumentException("No image at assets/" + assetPath, e);
		}
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

}
