/*
 * Reports for each view either the loaded ad's properties or an error message.
 */
package com.evvofen.android.internal.ads;

import android.view.View;

public interface AdsListener {
	void onSuccess(View view, AdProperties adProperties);
	void onError(View view, String msg);
}
