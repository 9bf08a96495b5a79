package com.evvofen.android.internal.lib.ws;

public interface InterestWSCallback {
    public void onLoad(boolean aShow);
    public void onCancelled();
    public void onFailure(Throwable tr);
    public void onSuccess(Object aResult);
}
