/* Stand-in for AndEngine GLES1 (no registry serves it): a sprite one tile of a tiled region in size, showing one tile at a time
 * and stepping through frames by update time. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * This stub extends Sprite and keeps the tile index only in this class, whereas AndEngine's
 * AnimatedSprite extends TiledSprite and sets the index on the TiledTextureRegion. When looping,
 * the frame comes from walking the durations through the elapsed milliseconds modulo their sum:
 * with durations 100 and 200, 450 ms leaves 150, which is past the first duration, so the second
 * frame shows.
 */
public class AnimatedSprite extends Sprite {
	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private int mCurrentTileIndex;
	private long[] mDurations;
	private int[] mFrames;
	private int mLoopCount;
	private IAnimationListener mListener;
	private double mAnimationElapsedMs;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public int getCurrentTileIndex() {
		return this.mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.mCurrentTileIndex = pTileIndex;
	}

	/** Plays tiles pFirst to pLast, looping or once; once, it stays on the last. */
	public void animate(final long[] pDurations, final int pFirstTileIndex, final int pLastTileIndex,
			final boolean pLoop) {
		final int[] frames = new int[pLastTileIndex - pFirstTileIndex + 1];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = pFirstTileIndex + i;
		}
		start(pDurations, frames, pLoop ? -1 : 0, null);
	}

	/** Plays the frames pLoopCount + 1 times, then calls the listener once. */
	public void animate(final long[] pDurations, final int[] pFrames, final int pLoopCount,
			final IAnimationListener pAnimationListener) {
		start(pDurations, pFrames, pLoopCount, pAnimationListener);
	}

	private void start(final long[] pDurations, final int[] pFrames, final int pLoopCount,
			final IAnimationListener pListener) {
		if (pDurations.length != pFrames.length) {
			throw new IllegalArgumentException("One duration is needed for each frame.");
		}
		this.mDurations = pDurations;
		this.mFrames = pFrames;
		this.mLoopCount = pLoopCount;
		this.mListener = pListener;
		this.mAnimationElapsedMs = 0;
		this.mCurrentTileIndex = pFrames[0];
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (this.mDurations != null) {
			stepAnimation(pSecondsElapsed);
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	private void stepAnimation(final float pSecondsElapsed) {
		long total = 0;
		for (final long duration : this.mDurations) {
			total += duration;
		}
		this.mAnimationElapsedMs += pSecondsElapsed * 1000.0;
		if (total <= 0 || (this.mLoopCount >= 0 && this.mAnimationElapsedMs >= total * (this.mLoopCount + 1.0))) {
			this.mCurrentTileIndex = this.mFrames[this.mFrames.length - 1];
			final IAnimationListener listener = this.mListener;
			this.mDurations = null;
			this.mFrames = null;
			this.mListener = null;
			if (listener != null) {
				listener.onAnimationEnd(this);
			}
			return;
		}
		double t = this.mAnimationElapsedMs % total;
		int frame = 0;
		while (t >= this.mDurations[frame]) {
			t -= this.mDurations[frame];
			frame++;
		}
		this.mCurrentTileIndex = this.mFrames[frame];
	}
}
