/* Stand-in for AndEngine GLES1 (no registry serves it): calls its callback once, after its seconds of updates, then stays idle. */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mSeconds;
	private final ITimerCallback mCallback;
	private float mElapsed;
	private boolean mFired;

	public TimerHandler(final float pSeconds, final ITimerCallback pCallback) {
		this.mSeconds = pSeconds;
		this.mCallback = pCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mFired) {
			return;
		}
		this.mElapsed += pSecondsElapsed;
		if (this.mElapsed >= this.mSeconds) {
			this.mFired = true;
			this.mCallback.onTimePassed(this);
		}
	}
}
