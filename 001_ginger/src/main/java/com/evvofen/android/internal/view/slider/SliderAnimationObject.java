/*
 * Draws one bitmap scaled, faded and positioned by a completion percent from 0 to 100.
 * drawAnimationByPercent turns the percent into an alpha through getAlphaFromPercent and into a
 * matrix through getMatrixFromPercent. That matrix combines scale factors from getAnimationScale
 * with a top-left corner from getStartLocation. The alignment constants move the start point
 * across the canvas, and the animation type decides where the partly scaled image is anchored.
 */
package com.evvofen.android.internal.view.slider;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class SliderAnimationObject {
	
	public static final int ANIMATION_TYPE_TOP_LEFT_TO_BOTTOM_RIGHT = 0;
	public static final int ANIMATION_TYPE_TOP_RIGHT_TO_BOTTOM_LEFT = 1;
	public static final int ANIMATION_TYPE_CENTER = 2;
	public static final int ANIMATION_TYPE_TOP_TO_BOTTOM = 3;
	public static final int ANIMATION_TYPE_TOP_TO_BOTTOM_FROM_CENTER = 4;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 2;
	
	public Bitmap sliderImage;
	public Point startPoint;
	public int animationType;
	public int alignment;
	public boolean isCancelable;
	public int animationPercent = 0;
	
	public SliderAnimationObject(Bitmap aSliderImage,
								 Point aStartPoint, 
								 int aAnimationType,
								 boolean aIsCancelable,
								 int aAlign)
	{
		sliderImage = aSliderImage;
		startPoint = aStartPoint;
		animationType = aAnimationType;
		isCancelable = aIsCancelable;
		alignment = aAlign;
	}

	public void drawAnimationByPercent(Canvas canvas, int aPercent) 
	{
		int aAlpha = getAlphaFromPercent(aPercent);
		Paint aPainter = new Paint();
		aPainter.setAlpha(aAlpha);
		
		Matrix middleMatrix = getMatrixFromPercent(canvas, aPercent);
		canvas.drawBitmap(sliderImage, middleMatrix, aPainter) ;
	}

	public void drawAnimation(Canvas canvas, Paint painter, Matrix aMatrix) 
	{
		// Draws with a caller-supplied paint and matrix, skipping the percent calculation.
		canvas.drawBitmap(sliderImage, aMatrix, painter) ;
	}

	public Matrix getMatrixFromPercent(Canvas canvas, int aPercent) 
	{
		Matrix matrix = new Matrix();
		AnimationScale scale = getAnimationScale(aPercent);
		Point startLocation = getStartLocation(canvas, scale.width, scale.height);
		// Scaling comes before translation, so the offset is applied in canvas pixels and is not
		// itself scaled.
		matrix.postScale(scale.scaledWidth, scale.scaledHeight);	
		matrix.postTranslate(startLocation.x, startLocation.y);
		return matrix;
	}
	
	private Point getStartLocation(Canvas canvas, int width, int height) {
		Point currentLocation = new Point(startPoint);
		int x = startPoint.x;
		int y = startPoint.y;
		int canvasWidth = canvas.getWidth();
		int canvasHeight = canvas.getHeight();
		//Align the start point from left padding.
		switch (alignment) {
		case ALIGN_RIGHT:
			// This reduces to canvasWidth minus image width, e.g. canvas 1080 and image 200 put x
			// at 880; y keeps the start point.
			currentLocation.x = x + (canvasWidth - currentLocation.x - sliderImage.getWidth());
			x = currentLocation.x;
			break;
		case ALIGN_CENTER:
			// E.g. canvas 1080 and image 200 give x = 440.
			currentLocation.x = (canvasWidth - sliderImage.getWidth()) / 2;
			x = currentLocation.x;
			break;
		}
		
		//Calculate the animation position
		switch (animationType) {
		// Top-left-to-bottom-right and top-to-bottom are not listed, so they stay anchored at the
		// top-left corner. This case anchors the right edge instead: a 200-wide image at 50%
		// (width 100) starts 100 px right of x.
		case ANIMATION_TYPE_TOP_RIGHT_TO_BOTTOM_LEFT:
			currentLocation.x = (x + sliderImage.getWidth() - width);
			break;
		case ANIMATION_TYPE_CENTER:
			// Centres on both axes: a 200x100 image at 50% is shifted by 50 and 25.
			x = x + sliderImage.getWidth() / 2 - width / 2;
			y = y + sliderImage.getHeight() / 2 - height / 2;
			currentLocation.x = x;
			currentLocation.y = y;
			break;
		case ANIMATION_TYPE_TOP_TO_BOTTOM_FROM_CENTER:
			// Centres horizontally only; y stays at the top.
			currentLocation.x = (x + sliderImage.getWidth() / 2 - width / 2);
			break;
		}
		return currentLocation;
	}

	public AnimationScale getAnimationScale(int aPercent) 
	{
		// Sizes are truncated to whole pixels first and the factor is recomputed from that, so the
		// matrix matches the integer size used for placement; e.g. width 201 at 50% gives 100 px
		// and factor 100/201.
		float percentFloat = aPercent / 100.0f;
		
		int scaledWidth = (int)(percentFloat * sliderImage.getWidth());
		float scaledWidthFloat = scaledWidth / (float) sliderImage.getWidth();

		int scaledHeight = (int)(percentFloat * sliderImage.getHeight());
		float scaledHeightFloat = scaledHeight / (float) sliderImage.getHeight();
		
		if (animationType == ANIMATION_TYPE_TOP_TO_BOTTOM) {
			// This type keeps full width, so only the height grows with the percent.
			scaledWidth = sliderImage.getWidth();
			scaledWidthFloat = 1;
		}
		
		return new AnimationScale(scaledWidth, scaledWidthFloat, scaledHeight, scaledHeightFloat);
	}
	
	private class AnimationScale 
	{
		public int height;
		public int width;
		public float scaledHeight;
		public float scaledWidth;
		
		public AnimationScale(int aWidth, float aScaleWidth, int aHeight,
				float aScaleHeight)
		{
			width = aWidth;
			scaledWidth = aScaleWidth;
			height = aHeight;
			scaledHeight = aScaleHeight;
		}
	}
	
	public static int getAlphaFromPercent(int aPercent)
	{
		// E.g. 0 gives 0, 50 gives 127 (127.5 truncated) and 100 gives 255.
		float percentFloat = aPercent / 100.0f;
		percentFloat *= 255;
		return (int)percentFloat;
	}
}
