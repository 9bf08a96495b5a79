/*
 * Holds a screen rectangle for a view, plus optional index, text, id, resource ids and a reference
 * to the view object. The static helpers build one from an Android View, using its position on
 * screen and its size, and can shift the result by an offset.
 */
package com.evvofen.android.internal.controller.automation;

import android.graphics.Rect;
import android.view.View;

public class ViewRef {

	public Rect rect;
	public int index;
	public String text;
	public int id;
	public int stringResId;
	public int imageResId;	
	public Object viewObject;
	
	public ViewRef(Rect rect) {
		this.rect = rect;
	}

	public ViewRef(Rect rect, int index, String text, int id,
			int stringResId, int imageResId, Object viewObject) {
		this.rect = rect;
		this.index = index;
		this.text = text;
		this.id = id;
		this.stringResId = stringResId;
		this.imageResId = imageResId;
		this.viewObject = viewObject;
	}
	
    public static ViewRef fromView(View aView, int aId) {
        return fromViewWithOffset(aView, aId, 0, 0);
    }

    public static ViewRef fromViewWithOffset(View aView, int aId, int aX, int aY) {
        Rect lRect = getLocationOnScreenFromView(aView);
        lRect.offset(aX, aY);
        // Only the rectangle and the id come from the arguments. Index is -1, text and viewObject
        // are null, and both resource ids are 0.
        return new ViewRef(lRect, -1, null, aId, 0, 0, null);
    }

    public static Rect getLocationOnScreenFromView(View aView) {
        int[] lKeyLocation = new int[2];
        aView.getLocationOnScreen(lKeyLocation);
        // The rectangle is the view's top-left corner on screen plus its width and height. A
        // 100x40 view at screen (10, 200) gives Rect(10, 200, 110, 240).
        return new Rect(
                lKeyLocation[0],
                lKeyLocation[1],
                lKeyLocation[0] + aView.getWidth(),
                lKeyLocation[1] + aView.getHeight());
    }
}
