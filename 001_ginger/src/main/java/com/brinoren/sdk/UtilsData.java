/*
 * Static helpers. The network checks pass straight through to the engagement SDK's UtilsNetwork
 * and add no handling of their own. Most identifier getters read one system service or setting and
 * map both a null value and any exception, such as a SecurityException when a permission is
 * missing, to an empty string.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talrevan.engagement.UtilsNetwork;

import java.util.Locale;
import java.util.UUID;

/**
 * The device and application data helpers shared with the engagement SDK, plus the device
 * identifiers only this SDK reports. An identifier the device won't give is reported empty.
 */
class UtilsData extends com.talrevan.engagement.UtilsData {

    public static String getCurrentConnection(Context context) {
        return UtilsNetwork.getCurrentConnection(context);
    }

    public static boolean isWifiAvailable(Context context) {
        return UtilsNetwork.isWifiAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return UtilsNetwork.isWifiConnected(context);
    }

    public static boolean isMobileAvailable(Context context) {
        return UtilsNetwork.isMobileAvailable(context);
    }

    public static boolean isMobileConnected(Context context) {
        return UtilsNetwork.isMobileConnected(context);
    }

    public static String getMACAddress(Context context) {
        try {
            // Taken from the application context, since a Wi-Fi service obtained from an activity
            // context can keep that activity alive on some Android versions.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager or connection info throws here and is caught below, giving an
            // empty string.
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac != null ? mac : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A UUID made from the Android id, so it stays the same while the Android id does.
     */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes builds a version 3, MD5-based UUID. Unlike the other getters this one
        // has no try, so an exception from the resolver reaches the caller.
        return androidId == null ? "" : UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    public static String getIMEI(Context context) {
        try {
            // getDeviceId needs the phone-state permission; without it the SecurityException is
            // caught and an empty string returned.
            String imei = telephony(context).getDeviceId();
            return imei != null ? imei : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimSerialNumber(Context context) {
        try {
            String serial = telephony(context).getSimSerialNumber();
            return serial != null ? serial : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getHardwareSerialNumber() {
        // Read straight from Build with no fallback, so it returns whatever Build reports,
        // including its unknown marker, rather than an empty string.
        return Build.SERIAL;
    }

    public static String getDeviceLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        // Only the language part is returned, for example en for an en_US locale.
        return locale != null ? locale.getLanguage() : "";
    }

    public static String getDeviceIsoCode(Context context) {
        try {
            // The SIM's country as a lowercase ISO code such as us.
            String iso = telephony(context).getSimCountryIso();
            return iso != null ? iso : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Taken from the given context, not its application context as the Wi-Fi service is. A null
     * result makes the callers' method calls throw, and each caller catches that.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
