/*
 * Maps a URL to a file inside the cache folder, which is read once at construction.
 */
package com.talrevan.engagement;

import android.content.Context;

import java.io.File;

/**
 * Files downloaded from a URL, kept in the application's cache folder under the URL's hash.
 */
class InfraFileCache {

    private final File cacheDir;

    InfraFileCache(Context context) {
        cacheDir = context.getCacheDir();
    }

    public File getFile(String url) {
        // URLs with equal hash codes share one file, and a negative hash gives a name that starts
        // with a minus sign.
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }
}
