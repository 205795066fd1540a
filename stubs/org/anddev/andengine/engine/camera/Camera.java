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
		return pShape.overlaps(this.mX, this.mY, this.mX + this.mWidth, this.mY + this.mHeight);
	}
}
