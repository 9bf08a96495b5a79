package com.evvofen.android.internal.utils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/*
WorkAround that turns off the default URLConnection cache.
 */
public class URLConnectionNoCache extends URLConnection {

    protected URLConnectionNoCache(URL aURL) {
        super(aURL);
        // setDefaultUseCaches changes the default for every URLConnection created afterwards, not
        // just this one.
        setDefaultUseCaches(false);
    }

    /*Constructing an instance switches off the default cache usage for all URLConnections*/
    public static void disableURLConnectionCacheToAvoidMemoryLeak() {
        // The instance is thrown away; only its constructor's side effect on the default cache
        // setting matters.
        new URLConnectionNoCache(null);
    }

    /**
     * Never connects; the class exists only to reach the protected default-cache setter.
     */
    @Override
    public void connect() throws IOException {
    }

}
