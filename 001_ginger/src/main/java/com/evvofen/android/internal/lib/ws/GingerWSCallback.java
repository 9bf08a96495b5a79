/*
 * Every method is an empty no-op, so an event that a subclass does not override is dropped, and
 * onSuccess gets an Object the subclass must cast.
 */
package com.evvofen.android.internal.lib.ws;

/**
 * Receives the outcome of one GingerWS call (see GingerWS.GingerWSTask): onLoad(true) first, then
 * onLoad(false) and one of onSuccess, onFailure or onCancelled. Each caller overrides what it needs.
 */
public abstract class GingerWSCallback {

    public void onLoad(boolean aLoading) {
    }

    public void onSuccess(Object aResult) {
    }

    public void onFailure(Throwable aThrowable) {
    }

    public void onCancelled() {
    }
}
