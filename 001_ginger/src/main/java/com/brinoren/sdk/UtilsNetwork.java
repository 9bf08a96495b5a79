/*
 * Reports whether the device has a usable network. isConnected combines a Wi-Fi check and a
 * mobile-data check, each asking the platform ConnectivityManager for that transport's
 * NetworkInfo. isNetworkAvailable instead hands the whole question to ManagerConnectivity, so the
 * two answers come from different checks.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.ManagerConnectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Encapsulates different methods used in order to check network connectivity.
 *
 */
class UtilsNetwork {
    private static final String LOG_TAG = UtilsNetwork.class.getSimpleName();

    /**
     * Check whether any network (WiFi/Mobile) is currently connected.
     *
     * @param context - The context of the current activity.
     * @return true if network is connected, false otherwise.
     */
    public static boolean isConnected(Context context) {
        // Wi-Fi is checked first, and mobile only when Wi-Fi is not connected; other transport
        // types are not considered by either check.
        return isWifiConnected(context) || isMobileConnected(context);
    }

    /**
     * Check whether Wi-Fi is currently connected.
     *
     * @param context - The context of the current activity.
     * @return true if Wi-Fi is connected, false otherwise.
     */
    public static boolean isWifiConnected(Context context) {
        // A null context throws, while a missing system service or absent Wi-Fi info gives false.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // The network must be both available and connected to count.
            return (wifi != null) && (wifi != null && wifi.isAvailable()) && wifi.isConnected();
        }
        return false;
    }

    /**
     * Check whether a mobile connection is currently connected.
     *
     * @param context - The context of the current activity.
     * @return true if mobile is connected, false otherwise.
     */
    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Same rule as Wi-Fi: mobile info must exist, be available and be connected.
            return (mobile != null) && (mobile != null && mobile.isAvailable()) && mobile.isConnected();
        }
        return false;
    }

    /**
     * Check if any connection is available
     *
     * @param context The context of the current activity.
     * @return true if some network connection is available, false otherwise.
     */
    public static boolean isNetworkAvailable(Context context) {
        // A new ManagerConnectivity is built on every call, and nothing is cached here.
        ManagerConnectivity connectivityManager = new ManagerConnectivity(context);
        return connectivityManager.isNetworkAvailable();
    }

}
