package com.game.grenadedude.game;

import com.game.grenadedude.constants.Constants;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class Soldier extends AnimatedSprite {

	private Sound swooshSound;

	/**
	 * Creates the soldier graphic to be drawn on the screen
	 * @param pX
	 * @param pY
	 * @param pTiledTextureRegion
	 * @param swooshSound
	 */
	public Soldier(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
			Sound swooshSound) {
		super(pX, pY, pTiledTextureRegion);
		this.swooshSound = swooshSound;
		this.setUserData(Constants.USERDATA_SOLDIER);
		// Frame 0 is shown until the release animation starts.
		this.setCurrentTileIndex(0); // start on the first tile
	}

	/**
	 * Soldier animation created after release of a grenade
	 */
	public void performReleaseAnimation() {
		// The swoosh sound plays only when the sound flag is on.
		if(Constants.flagSound){
			swooshSound.play();	// play sound effect
		}		
		// Frames 9 to 28 inclusive are 20 frames, so exactly 20 durations are needed. At 50 ms
		// each, the animation lasts 1000 ms.
		long[] animationTime = new long[20]; // animation duration

		// loop through animation duration
		for (int i = 0; i < animationTime.length; i++) {
			animationTime[i] = 50; // each frame draws for 50 ms
		}

		// animation takes place
		animate(animationTime, // length of time given to each animation
				9, // starting range of animation
				28, // end range of animation
				false); // no loop
	}
}
