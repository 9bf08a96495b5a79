package com.evvofen.android.app.ws.contextsynonyms.utils;

/**
 * A simple callback that provides onSuccess and onFailure respectively.
 * The onSuccess callback will be given
 * an object instance representing the Retrofit data that was returned from the request,
 * as well as the integer status code of the request.
 * The onFailure callback will be given a throwable
 * to use however required.
 */
public interface RetrofitCallback<T> {

    /**
     * Returns a String to the caller; the contract for that value is left to each implementation.
     */
    String onSuccess(T obj, int statusCode);


    void onFailure(Throwable throwable);

}
