// Stand-in for the AndEngine game engine (not the real engine): nothing is played; see README.
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Sound: opened from an asset; play() plays it, stop() stops it. */
public class Sound {
	public static Sound createFromAsset(Context context, String assetPath) {
		try (InputStream stream = context.getAssets().open(assetPath)) {
			return new Sound();
		} catch (IOException e) {
			throw new IllegalArgumentException("No sound at assets/" + assetPath, e);
		}
	}

	/**
	 * Empty, so nothing plays; AndEngine's Sound plays through a SoundPool.
	 */
	public void play() {
	}

	public void stop() {
	}
}
