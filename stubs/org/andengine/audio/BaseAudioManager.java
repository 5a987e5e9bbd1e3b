// Stand-in for the AndEngine game engine (not the real engine): nothing is drawn; see README.
package org.andengine.audio;

/** The sound or music manager: a master volume. */
public class BaseAudioManager {
	private float masterVolume = 1;

	public void setMasterVolume(float masterVolume) {
		// Stored only; no sound is adjusted.
		this.masterVolume = masterVolume;
	}

	public float getMasterVolume() {
		return masterVolume;
	}
}
