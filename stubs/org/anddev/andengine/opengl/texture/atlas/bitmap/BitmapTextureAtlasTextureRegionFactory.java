/* Stand-in for AndEngine GLES1 (no registry serves it): makes regions the size of an asset's image, read with BitmapFactory. A
 * missing or unreadable asset is an error. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Makes regions sized from the asset image's bounds. pAtlas is ignored, so no bitmap is added to
 * the atlas as AndEngine does, and the path is opened as given, without AndEngine's asset base
 * path in front.
 */
public class BitmapTextureAtlasTextureRegionFactory {
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY) {
		final int[] size = readImageSize(pContext, pAssetPath);
		return new TextureRegion(pAssetPath, pX, pY, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext,
			final String pAssetPath, final int pX, final int pY, final int pColumns, final int pRows) {
		final int[] size = readImageSize(pContext, pAssetPath);
		return new TiledTextureRegion(pAssetPath, pX, pY, size[0], size[1], pColumns, pRows);
	}

	private static int[] readImageSize(final Context pContext, final String pAssetPath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot open asset: " + pAssetPath, e);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Cannot read the image size of asset: " + pAssetPath);
		}
		return new int[] { options.outWidth, options.outHeight };
	}
}
