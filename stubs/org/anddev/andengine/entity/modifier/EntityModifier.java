/* Stand-in for AndEngine GLES1 (no registry serves it): the time keeping shared by the entity modifiers: it starts on its first
 * update and finishes once its duration has passed. */
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final ArrayList<IModifierListener<IEntity>> mListeners = new ArrayList<IModifierListener<IEntity>>();
	private float mElapsed;
	private boolean mStarted, mFinished;

	protected EntityModifier(final float pDuration) {
		this.mDuration = pDuration;
	}

	@Override
	public void addModifierListener(final IModifierListener<IEntity> pModifierListener) {
		this.mListeners.add(pModifierListener);
	}

	@Override
	public float getDuration() {
		return this.mDuration;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return;
		}
		if (!this.mStarted) {
			this.mStarted = true;
			for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mListeners)) {
				listener.onModifierStarted(this, pItem);
			}
		}
		this.mElapsed = Math.min(this.mElapsed + pSecondsElapsed, this.mDuration);
		onStep(pSecondsElapsed, this.mDuration <= 0 ? 1 : this.mElapsed / this.mDuration, pItem);
		if (this.mElapsed >= this.mDuration) {
			this.mFinished = true;
			for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(this.mListeners)) {
				listener.onModifierFinished(this, pItem);
			}
		}
	}

	/** pProgress goes from 0 to 1 over the duration. */
	protected abstract void onStep(float pSecondsElapsed, float pProgress, IEntity pItem);
}
