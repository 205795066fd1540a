/* Stand-in for AndEngine GLES1 (no registry serves it): fades an entity's alpha from one value to another. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	private final float mFrom, mTo;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration);
		this.mFrom = pFromAlpha;
		this.mTo = pToAlpha;
	}

	@Override
	protected void onStep(final float pSecondsElapsed, final float pProgress, final IEntity pItem) {
		pItem.setAlpha(this.mFrom + (this.mTo - this.mFrom) * pProgress);
	}
}
