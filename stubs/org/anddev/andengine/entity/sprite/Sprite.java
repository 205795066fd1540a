/* Stand-in for AndEngine GLES1 (no registry serves it): a rectangle showing a texture region. Scale is about its centre, so its
 * scaled bounds are the centre +- the scaled half size; rotation is ignored for bounds. It is a
 * touch area whose own onAreaTouched returns false. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Sprite extends Entity implements Scene.ITouchArea {
	private final float mWidth, mHeight;
	private final TextureRegion mTextureRegion;
	private boolean mFlippedHorizontal;

	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
		this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

	public Sprite(final float pX, final float pY, final float pWidth, final float pHeight,
			final TextureRegion pTextureRegion) {
		super(pX, pY);
		this.mWidth = pWidth;
		this.mHeight = pHeight;
		this.mTextureRegion = pTextureRegion;
	}

	public TextureRegion getTextureRegion() {
		return this.mTextureRegion;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public float getWidthScaled() {
		return this.mWidth * this.mScale;
	}

	public float getHeightScaled() {
		return this.mHeight * this.mScale;
	}

	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		// Only stored, and nothing reads it; AndEngine mirrors the drawn texture.
		this.mFlippedHorizontal = pFlippedHorizontal;
	}

	/** Whether the scaled bounds of the two sprites overlap. */
	public boolean collidesWith(final Sprite pOther) {
		return overlaps(pOther.left(), pOther.top(), pOther.left() + pOther.getWidthScaled(),
				pOther.top() + pOther.getHeightScaled());
	}

	/** Whether the scaled bounds overlap the rectangle. */
	public boolean overlaps(final float pLeft, final float pTop, final float pRight, final float pBottom) {
		return left() < pRight && pLeft < left() + getWidthScaled() && top() < pBottom && pTop < top() + getHeightScaled();
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		return pX >= left() && pX <= left() + getWidthScaled() && pY >= top() && pY <= top() + getHeightScaled();
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}

	private float left() {
		return this.mX + (this.mWidth - getWidthScaled()) / 2;
	}

	private float top() {
		return this.mY + (this.mHeight - getHeightScaled()) / 2;
	}
}
