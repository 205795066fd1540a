/* Stand-in for AndEngine GLES1 (no registry serves it): a rectangle of the scene; no drawing. */
package org.anddev.andengine.engine.camera;

import org.anddev.andengine.entity.sprite.Sprite;

public class Camera {
	private final float mX, mY, mWidth, mHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	/** Whether the shape's scaled bounds overlap the camera's rectangle. */
	public boolean isRectangularShapeVisible(final Sprite pShape) {
		final float halfW = pShape.getWidthScaled() / 2, halfH = pShape.getHeightScaled() / 2;
		final float centreX = pShape.getX() + pShape.getWidth() / 2;
		final float centreY = pShape.getY() + pShape.getHeight() / 2;
		return centreX - halfW < this.mX + this.mWidth && centreX + halfW > this.mX
				&& centreY - halfH < this.mY + this.mHeight && centreY + halfH > this.mY;
	}
}
