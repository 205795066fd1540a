/* Stand-in for AndEngine GLES1 (no registry serves it): makes a Sound from an asset, which must exist. */
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SoundFactory {
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext,
			final String pAssetPath) throws IOException {
		// Only checks that the asset opens, and pSoundManager is ignored; AndEngine loads the
		// sound into the manager's SoundPool.
		final InputStream in = pContext.getAssets().open(pAssetPath);
		in.close();
		return new Sound(pAssetPath);
	}
}
