/*
 * No method has a default body, so every implementer handles all four events; the receiver must
 * cast the Object passed to onSuccess.
 */
package com.evvofen.android.internal.lib.ws;

/**
 * Receives the outcome of one ContentFeedWS call: onLoad(true) first, then onLoad(false) and one of
 * onSuccess (a SectionsResult or an ArticlesResult), onFailure or onCancelled.
 */
public interface ContentFeedWSCallback {
    public void onLoad(boolean aLoading);
    public void onCancelled();
    public void onFailure(Throwable aThrowable);
    public void onSuccess(Object aResult);
}
