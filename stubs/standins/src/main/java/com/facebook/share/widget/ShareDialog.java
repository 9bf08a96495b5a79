// Stand-in for the Facebook SDK (com.facebook.android:facebook-android-sdk): no Facebook app or
// server; sharing is never offered (canShow is false) and a share attempted anyway reports an error.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private FacebookCallback<Sharer.Result> callback;

    /**
     * The activity is ignored here; the SDK's dialog launches its share screen from it.
     */
    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        if (callback != null) {
            callback.onError(new FacebookException("The Facebook app is not installed"));
        }
    }
}
