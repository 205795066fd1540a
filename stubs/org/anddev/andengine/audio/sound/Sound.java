/* Stand-in for AndEngine GLES1 (no registry serves it): plays nothing aloud; play() logs the asset path under the tag "Sound". */
package org.anddev.andengine.audio.sound;

import android.util.Log;

public class Sound {
	private final String mAssetPath;

	Sound(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public void play() {
		// Only logs the asset path under the tag "Sound"; AndEngine plays the sound through a
		// SoundPool.
		Log.i("Sound", this.mAssetPath);
	}
}
