/*
 * Pairs a target view with the AdsListener for its ad, plus two public boolean options that are
 * both false by default.
 */
package com.evvofen.android.internal.ads;

import android.view.View;

public class AdsRequestObject {

	AdsListener adListener;
	public boolean prefetchAdImageBeforeViewAttachToWindow = false;
	public boolean unmanagedBitmap = false;
	View view;

	public AdsRequestObject(View view, AdsListener adListener) {
		this.view = view;
		this.adListener = adListener;
	}
}
