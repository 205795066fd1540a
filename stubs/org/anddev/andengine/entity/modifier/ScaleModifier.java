/* Stand-in for AndEngine GLES1 (no registry serves it): scales an entity from one value to another. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	private final float mFrom, mTo;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		super(pDuration);
		this.mFrom = pFromScale;
		this.mTo = pToScale;
	}

	@Override
	protected void onStep(final float pSecondsElapsed, final float pProgress, final IEntity pItem) {
		pItem.setScale(this.mFrom + (this.mTo - this.mFrom) * pProgress);
	}
}
