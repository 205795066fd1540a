/* Stand-in for AndEngine GLES1 (no registry serves it): a PhysicsWorld that steps in fixed steps of 1/stepsPerSecond for the time
 * elapsed, carrying the remainder to the next update. */
package org.anddev.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;

public class FixedStepPhysicsWorld extends PhysicsWorld {
	private final float mStepLength;
	private float mAccumulated;

	public FixedStepPhysicsWorld(final int pStepsPerSecond, final Vector2 pGravity, final boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		this.mStepLength = 1f / pStepsPerSecond;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		this.mAccumulated += pSecondsElapsed;
		while (this.mAccumulated >= this.mStepLength) {
			this.mWorld.step(this.mStepLength, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
			this.mAccumulated -= this.mStepLength;
		}
		updateConnectors();
	}
}
