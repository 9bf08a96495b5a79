/*
 * Decodes a bitmap from a byte array or a resource at a reduced power-of-two sample size, so large
 * images are not loaded at full resolution. Each decoder first reads only the bounds, then
 * computes inSampleSize from them and decodes again with pixels.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
	private static final boolean DBG = false;
	private static final String TAG = "BitmapUtils";

	public static Bitmap decodeBitmapForSize(byte[] aData, int aReqWidth, int aReqHeight, boolean aKeepSmallerThenSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(aData, 0, aData.length, options);

		setInSampleSizeToOptions(options, aReqWidth, aReqHeight, aKeepSmallerThenSize);

		return BitmapFactory.decodeByteArray(aData, 0, aData.length, options);
	}

	public static Bitmap decodeBitmapForSize(Context aContext, int aResId, int aReqWidth, int aReqHeight, boolean aKeepSmallerThenSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(aContext.getResources(), aResId, options);

		setInSampleSizeToOptions(options, aReqWidth, aReqHeight, aKeepSmallerThenSize);

		return BitmapFactory.decodeResource(aContext.getResources(), aResId, options);
	}

	private static void setInSampleSizeToOptions(BitmapFactory.Options aOptions, int aReqWidth, int aReqHeight, boolean aKeepSmallerThenSize) {
		aOptions.inSampleSize = calculateInSampleSize(aOptions, aReqWidth, aReqHeight, aKeepSmallerThenSize);
		aOptions.inJustDecodeBounds = false;
	}

	/**
	 * Doubles the sample size while both checked dimensions, divided by it, stay above the
	 * request. Example: a 4000x3000 image, a 500x500 request, aKeepSmallerThenSize false. It
	 * checks 2000x1500: 1→2, 2→4, then 500 is not > 500, so the result is 4 and the decode is
	 * 1000x750. With the flag true it checks the full size, giving 8 and a 500x375 decode.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options aOptions, int aReqWidth, int aReqHeight, boolean aKeepSmallerThenSize) {
		// Raw height and width of image
		final int height = aOptions.outHeight;
		final int width = aOptions.outWidth;
		int inSampleSize = 1;

		// An image no larger than the request in both dimensions keeps sample size 1.
		if (height > aReqHeight || width > aReqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			final int checkHeight = aKeepSmallerThenSize ? height : halfHeight;
			final int checkWidth = aKeepSmallerThenSize ? width : halfWidth;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// checked height and width larger than the requested height and width.
			while ((checkHeight / inSampleSize) > aReqHeight && (checkWidth / inSampleSize) > aReqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
}
