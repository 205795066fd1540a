/* Stand-in for AndEngine GLES1 (no registry serves it): an update handler that logs the frame rate every 5 seconds. */
package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	private float mSeconds;
	private int mFrames;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mSeconds += pSecondsElapsed;
		this.mFrames++;
		if (this.mSeconds >= 5) {
			Log.d("FPSLogger", String.format("FPS: %.2f", this.mFrames / this.mSeconds));
			this.mSeconds = 0;
			this.mFrames = 0;
		}
	}
}
