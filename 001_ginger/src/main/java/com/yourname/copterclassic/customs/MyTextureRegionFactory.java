/*
 * Opens each asset at the base path joined to the given path, decodes it into a bitmap, and wraps
 * it in a plain or tiled region on the given atlas.
 */
package com.yourname.copterclassic.customs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Makes texture regions from pictures in the assets, below a base path. The position on the atlas
 * is kept by the atlas caller only; each region holds its own picture.
 */
public class MyTextureRegionFactory {

	/**
	 * Shared by all calls and joined by plain concatenation, so "gfx/" with "heli.png" opens
	 * "gfx/heli.png"; the base path needs its own trailing slash.
	 */
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String assetBasePath) {
		sAssetBasePath = assetBasePath;
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context,
			String assetPath, int texturePositionX, int texturePositionY) {
		return new TextureRegion(atlas, loadBitmap(context, assetPath));
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context context,
			String assetPath, int texturePositionX, int texturePositionY, int tileColumns, int tileRows) {
		return new TiledTextureRegion(atlas, loadBitmap(context, assetPath), tileColumns, tileRows);
	}

	private static Bitmap loadBitmap(Context context, String assetPath) {
		try (InputStream in = context.getAssets().open(sAssetBasePath + assetPath)) {
			// A file that cannot be decoded yields null, which is passed on to the region as is.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			// A missing asset becomes an unchecked IllegalArgumentException that names the full
			// path and carries the IOException as its cause.
			throw new IllegalArgumentException("Missing asset " + sAssetBasePath + assetPath, e);
		}
	}
}
