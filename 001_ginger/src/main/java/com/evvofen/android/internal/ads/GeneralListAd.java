/*
 * Tracks an ad view placed in a list, with its properties and a loaded flag; indexInList stays -1
 * unless it is given to the two-argument constructor.
 */
package com.evvofen.android.internal.ads;

import android.view.View;

public class GeneralListAd {
	public View adView;
	public int indexInList = -1;
	public AdProperties adProperties;
	public boolean loaded = false;

	public GeneralListAd(View aView) {
		adView = aView;
	}

	public GeneralListAd(View aView, int aPlacement) {
		adView = aView;
		indexInList = aPlacement;
	}
}
