/*
 * Relays WebView page events to a SearchWebViewCallback. Progress, title, icon and the showing and
 * hiding of a custom full-screen view go straight to the callback. JavaScript dialogs and touch
 * icons keep the default WebChromeClient behavior, and geolocation requests are always refused.
 */
package com.yahoo.mobile.client.share.search.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * <h1>Search Web Chrome Client</h1>
 * <p>
 * Forwards WebChromeClient events to a {@link SearchWebViewCallback}.
 */
public final class SearchWebChromeClient extends WebChromeClient {

    /**
     * Not null-checked, so a null callback throws on the first forwarded event.
     */
    private SearchWebViewCallback callback;

    public SearchWebChromeClient(final SearchWebViewCallback callback) {
        super();
        this.callback = callback;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result) {
        view.getUrl();
        return super.onJsAlert(view, url, message, result);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        // newProgress is the WebView's 0 to 100 load progress, passed through unchanged.
        callback.onProgressChanged(newProgress);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        callback.onReceivedTitle(title);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedIcon(final WebView view, final Bitmap icon) {
        callback.onReceivedIcon(icon);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedTouchIconUrl(final WebView view, final String url, final boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue,
            final JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Here callback is the GeolocationPermissions parameter, not the field; invoke(origin,
        // false, false) denies access without remembering the choice, so the site is asked again
        // next time.
        callback.invoke(origin, false, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onConsoleMessage(final ConsoleMessage msg) {
        msg.message();
        msg.lineNumber();
        msg.sourceId();
        // Returning false leaves the message to the WebView's default console handling.
        return false;
    }

    @Override
    public void onShowCustomView(final View view, final CustomViewCallback uiCallback){
        callback.showCustomView(view, uiCallback);

    }

    @Override
    public void onShowCustomView(final View view, final int requestedOrientation, final CustomViewCallback uiCallback){
        // This variant also forwards the requested orientation along with the view.
        callback.showCustomView(view, requestedOrientation, uiCallback);

    }

    @Override
    public void onHideCustomView(){
        // Pairs with both showCustomView forwards above.
        callback.onHideCustomView();
    }



}
