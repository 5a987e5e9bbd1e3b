// Stand-in for the AndEngine game engine (not the real engine): nothing is played; see README.
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Music: opened from an asset; play() plays it, pause() pauses it. */
public class Music {
	private boolean playing;

	public static Music createFromAsset(Context context, String assetPath) {
		try (InputStream stream = context.getAssets().open(assetPath)) {
			return new Music();
		} catch (IOException e) {
			// Unchecked here; AndEngine's MusicFactory throws IOException for a missing asset.
			throw new IllegalArgumentException("No music at assets/" + assetPath, e);
		}
	}

	public void play() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}
}
