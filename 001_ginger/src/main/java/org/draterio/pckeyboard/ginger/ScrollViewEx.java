/*
 * A ScrollView that passes each scroll position change to one optional listener, after the base
 * class has handled it.
 */
package org.draterio.pckeyboard.ginger;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

	private OnScrollChanged iOnScrollChanged;
	public ScrollViewEx(Context aContext, AttributeSet aAttrs) {
		super(aContext, aAttrs);
	}	
	
	/**
	 * Replaces any earlier listener; passing null stops forwarding.
	 */
	public void setOnScrollChanged(OnScrollChanged aOnScrollChanged) {
		iOnScrollChanged = aOnScrollChanged;
	}


	@Override
	protected void onScrollChanged(int aLeft, int aTop, int aOldLeft, int aOldTop) {
		super.onScrollChanged(aLeft, aTop, aOldLeft, aOldTop);
		if(iOnScrollChanged != null){
			iOnScrollChanged.onScrollChanged(aLeft, aTop, aOldLeft, aOldTop);
		}
	}



	public static interface OnScrollChanged{
		public void onScrollChanged(int aLeft, int aTop, int aOldLeft, int aOldTop);
	}


}
