/* Stand-in for AndEngine GLES1 (no registry serves it): a rectangle of a texture, keeping the asset path it was made from. */
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {
	protected final String mAssetPath;
	protected final int mX, mY, mWidth, mHeight;

	public TextureRegion(final String pAssetPath, final int pX, final int pY, final int pWidth, final int pHeight) {
		this.mAssetPath = pAssetPath;
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	public TextureRegion deepCopy() {
		return new TextureRegion(this.mAssetPath, this.mX, this.mY, this.mWidth, this.mHeight);
	}
}
