// Stand-in for the Yahoo Search SDK's web view callback: the events SearchWebChromeClient forwards.
package com.yahoo.mobile.client.share.search.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;

public interface SearchWebViewCallback {
    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onReceivedIcon(Bitmap icon);

    void showCustomView(View view, WebChromeClient.CustomViewCallback callback);

    void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void onHideCustomView();
}
