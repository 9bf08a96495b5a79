// Stand-in for the Yahoo Search SDK's image loading policy: images load while a network is up.
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ImageLoadUtils {
    public static boolean shouldLoadImages(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }
}
