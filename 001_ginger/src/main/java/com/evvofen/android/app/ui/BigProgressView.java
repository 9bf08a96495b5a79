/*
 * Animated spinner that draws one square frame from a horizontal strip bitmap and advances through
 * three frames every 750 ms. The strip is decoded once into a static field shared by all
 * instances. Each frame's side equals the bitmap's height, and onDraw slides the source rectangle
 * along the strip by frame index times that side.
 */
package com.evvofen.android.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evvofen.android.keyboard.R;

public class BigProgressView extends View
{
	Rect iRectDist;
	Rect iRectSrc;
	
	int SIZE = 0;

	int iFrameIndex = 0;
	final int FrameCount = 3;
	
	static Bitmap sFramesBitmap;
	
	public BigProgressView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		
		if(sFramesBitmap == null)
			sFramesBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.throbber_128);
		
		SIZE = sFramesBitmap.getHeight();//each frame size is the whole bitmap's height width one image
		
		iRectDist = new Rect(0,0,SIZE,SIZE);
		iRectSrc = new Rect(0,0,SIZE,SIZE);;
		
		final Runnable runnable = new Runnable() 
		{

			@Override
			public void run() 
			{
				// Cycles 0, 1, 2, 0; if SIZE is 128, frame 2 is read from x 256 to 384 of the
				// strip.
				iFrameIndex = (iFrameIndex + 1) % FrameCount;
				invalidate();
				// Reposts itself so the frames keep cycling after the first delayed run.
				postDelayed(this, 750);
			}
		};
		
		postDelayed(runnable	, 750);
	}
	
	@Override
	protected void onDraw(Canvas aCanvas) 
	{
		iRectSrc.offsetTo(iFrameIndex * SIZE, 0);
		aCanvas.drawBitmap(sFramesBitmap, iRectSrc, iRectDist, null);
	}
}
