/*
 * Extends AdsListener with a click callback that carries the view and the ad.
 */
package com.evvofen.android.internal.ads;

import android.view.View;

public interface AdsListenerEx extends AdsListener {
	void onAdClicked(View view, AdProperties adProperties);
}
