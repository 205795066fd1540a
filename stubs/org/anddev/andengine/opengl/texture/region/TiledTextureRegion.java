/* Stand-in for AndEngine GLES1 (no registry serves it): a region cut into columns x rows tiles; its width and height are the
 * whole image's. Tiles are numbered row by row. */
package org.anddev.andengine.opengl.texture.region;

public class TiledTextureRegion extends TextureRegion {
	private final int mColumns, mRows;

	public TiledTextureRegion(final String pAssetPath, final int pX, final int pY, final int pWidth,
			final int pHeight, final int pColumns, final int pRows) {
		super(pAssetPath, pX, pY, pWidth, pHeight);
		this.mColumns = pColumns;
		this.mRows = pRows;
	}

	public int getTileWidth() {
		return this.mWidth / this.mColumns;
	}

	public int getTileHeight() {
		return this.mHeight / this.mRows;
	}

	@Override
	public TiledTextureRegion deepCopy() {
		return new TiledTextureRegion(this.mAssetPath, this.mX, this.mY, this.mWidth, this.mHeight,
				this.mColumns, this.mRows);
	}
}
