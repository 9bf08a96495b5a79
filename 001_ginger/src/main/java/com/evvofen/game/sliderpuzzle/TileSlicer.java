/*
 * Crops a picture to its centred square and cuts numbered sub-bitmaps from it on demand; each
 * getSlice call makes a new bitmap from the shared square.
 */
package com.evvofen.game.sliderpuzzle;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Cuts the centre square of a picture into gridSize x gridSize slices; slice i is row i / gridSize,
 * column i % gridSize.
 */
public class TileSlicer {

	public static class SliceBitmap {
		public BitmapDrawable bitmap;
		/** Number shown as the tile's hint, counted from 1. */
		public int index;
	}

	private final Bitmap square;
	private final int gridSize;
	private final Resources resources;

	public TileSlicer(Bitmap original, int gridSize, Resources resources) {
		// Centre crop: a 1200 x 900 picture gives side 900, taken from x 150, y 0.
		int side = Math.min(original.getWidth(), original.getHeight());
		this.square = Bitmap.createBitmap(original, (original.getWidth() - side) / 2,
				(original.getHeight() - side) / 2, side, side);
		this.gridSize = gridSize;
		this.resources = resources;
	}

	public SliceBitmap getSlice(int originalIndex) {
		// With side 900 and gridSize 3, slice 5 is 300 pixels square at x 600, y 300; a side not
		// divisible by gridSize leaves the last few pixels unused, and the floor of 1 keeps slices
		// non-empty.
		int sliceSize = Math.max(1, square.getWidth() / gridSize);
		SliceBitmap slice = new SliceBitmap();
		slice.index = originalIndex + 1;
		slice.bitmap = new BitmapDrawable(resources, Bitmap.createBitmap(square,
				(originalIndex % gridSize) * sliceSize, (originalIndex / gridSize) * sliceSize,
				sliceSize, sliceSize));
		return slice;
	}
}
