/*
 * All methods have empty bodies, so a subclass may override none of them and unhandled events are
 * ignored; the onSuccess argument is an untyped Object for the receiver to cast.
 */
package com.evvofen.android.internal.lib.ws;

/**
 * Receives the outcome of one GiphyWS call (see GiphyWS.GingerWSTask): onLoad(true) first, then
 * onLoad(false) and one of onSuccess, onFailure or onCancelled. Each caller overrides what it needs.
 */
public abstract class GiphyWSCallback {

    public void onLoad(boolean aLoading) {
    }

    public void onSuccess(Object aResult) {
    }

    public void onFailure(Throwable aThrowable) {
    }

    public void onCancelled() {
    }
}
