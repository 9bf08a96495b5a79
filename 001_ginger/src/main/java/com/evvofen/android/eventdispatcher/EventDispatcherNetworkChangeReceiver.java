/*
 * Keeps a record of which dispatcher ids want a callback when the device comes online, and
 * switches a connectivity broadcast receiver on or off to match. Subscribed ids are stored as keys
 * in one private preferences file. A second file stores the app version code, and when that code
 * changes the stored ids are wiped. On Oreo and above a receiver is registered at runtime on the
 * given context; below that, the manifest component is enabled or disabled through PackageManager.
 * init must run first, because broadcasts are ignored until it has run; when online, each stored
 * id is passed to EventDispatcher.dispatchEventsForId with "onBecomeOnline".
 */
package com.evvofen.android.eventdispatcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;

import java.util.Map;
import java.util.Set;

public class EventDispatcherNetworkChangeReceiver extends BroadcastReceiver {
    private static final String PREF_DATA = "EventDispatcherNetworkChangeReceiver_pref_data";
    private static final String PREF_TAGS = "EventDispatcherNetworkChangeReceiver_pref_tags";
    /**
     * Non-null only while the runtime receiver is registered; on Oreo and above
     * isEnabledDynamically reports this as the enabled state.
     */
    private static BroadcastReceiver sDynamicConnectionChangeReceiver;
    private static boolean isInitiated = false;
    /**
     * Cached receiver state, set by init and by both enable paths; the public enable method
     * returns it.
     */
    private static boolean isEnabled = false;

    private static final boolean DBG = false;
    private static final String TAG = "EventDispatcherNetworkChangeReceiver";




    /**
     * Runs once per process, and later calls return at once. If the stored version is 7 and the
     * current one is 8, it clears every stored id, stores 8 and turns the receiver off if it was
     * on. When the version code is null, isInitiated is still set but nothing is stored.
     */
    public static void init(Context aContext) {
        if (isInitiated)
            return;

        isInitiated = true;
        // Read before the version checks so that every early return still leaves a cached state.
        isEnabled = isEnabled(aContext);

        Integer myCode = Utils.getApplicationVersionCode(aContext);
        if (myCode == null) {
            return;
        }

        SharedPreferences preferences = getSharedPref(aContext, PREF_DATA);
        int recordedCode = preferences.getInt("activeInVersion", -1);
        // -1 means no version has been stored yet, so the first run stores the code and leaves the
        // tags alone.
        if (recordedCode == -1) {
            getSharedPref(aContext, PREF_DATA).edit().putInt("activeInVersion", myCode).commit();
            return;
        }

        if (recordedCode == myCode)
            return;   // all good!!
        // app version changed: clear all previous tags
        SharedPreferences.Editor editor = getSharedPref(aContext, PREF_TAGS).edit();
        editor.clear();
        editor.commit();
        getSharedPref(aContext, PREF_DATA).edit().putInt("activeInVersion", myCode).commit();
        if (isEnabled)
            enableConnectivityChangeReceiver(aContext, false);
    }


    @Override
    public void onReceive(Context aContext, Intent aIntent) {
        onConnectivityChange(aContext);
    }



    /**
     * Offline broadcasts do nothing. When online with no stored ids, the receiver turns itself
     * off.
     */
    private static void onConnectivityChange(Context aContext) {
        if (!isInitiated)
            return;

        boolean isOnline = NetworkUtils.isOnline(aContext);
        if (isOnline) {
            Set<String> listeners = getSharedPref(aContext, PREF_TAGS).getAll().keySet();
            if (listeners.isEmpty()) {
                enableConnectivityChangeReceiver(aContext, false);
                return;
            }

            for (String storedEventTag : listeners) {
                try {
                    // Keys are written with String.valueOf(id), so they parse back to the same
                    // int; a parse or dispatch exception skips only that key.
                    int eventGuidInt = Integer.parseInt(storedEventTag);
                    EventDispatcher.dispatchEventsForId(eventGuidInt, "onBecomeOnline");
                } catch (Exception e) {
                    // skip tags that cannot be parsed or dispatched
                }
            }
        }

    }

    // semantics: enable=true means the dispatcher id remains subscribed;
    //  enable=false means that if it was subscribed - it is now not
    // return value: true if the change has taken effect, FALSE if there was a failure/exception
    public static boolean enableConnectivityChangeReceiver(Context aContext, boolean aEnable, int aDispatcherId) {
        // The class lock makes subscribe and unsubscribe calls run one at a time. For example,
        // removing id 5 as the last key while enabled turns the receiver off and returns true; if
        // other keys remain, isEnabled stays true and false is returned.
        synchronized (EventDispatcherNetworkChangeReceiver.class) {
            String eventTagKey = String.valueOf(aDispatcherId);
            if (!aEnable) {
                getSharedPref(aContext, PREF_TAGS).edit().remove(eventTagKey).commit();
                if (isEnabled) {
                    Map<String, ?> m = getSharedPref(aContext, PREF_TAGS).getAll();
                    if (m.isEmpty()) {
                        // all listeners were removed; disable the network receiver
                        enableConnectivityChangeReceiver(aContext, /* enable = */ false);
                    }
                }

                return !isEnabled;
            }

            // we want to enable
            boolean success;
            // The receiver is switched on only when the cached state is off. The id is stored only
            // after that succeeds.
            if (isEnabled)
                success = true;
            else
                success = enableConnectivityChangeReceiver(aContext, /* enable = */ true);

            if (success) {
                // make sure the tag remains stored on shared preferences
                getSharedPref(aContext, PREF_TAGS).edit().putString(eventTagKey, "ON").commit();
            }
            return isEnabled;
        }
    }

    /**
     * Picks the mechanism by OS version; each path updates isEnabled when it succeeds.
     */
    private static boolean enableConnectivityChangeReceiver(Context aContext, boolean enable) {
        return Utils.isAndroidOreoAndAbove() ?
                enableConnectivityChangeReceiverDynamically(aContext, enable) :
                enableConnectivityChangeReceiverStatically(aContext, enable);
    }

    private static boolean enableConnectivityChangeReceiverDynamically(Context aContext, boolean enable) {
        // A repeated enable does not register a second receiver, because the field is already
        // non-null.
        if (enable && sDynamicConnectionChangeReceiver == null) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            sDynamicConnectionChangeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context aContext, Intent aIntent) {
                    onConnectivityChange(aContext);
                }
            };
            aContext.registerReceiver(sDynamicConnectionChangeReceiver, filter);
        }
        else if (!enable){
            if (sDynamicConnectionChangeReceiver != null) {
                try {
                    // An IllegalArgumentException, such as when this context never registered the
                    // receiver, is ignored, and the field is cleared anyway.
                    aContext.unregisterReceiver(sDynamicConnectionChangeReceiver);
                } catch (IllegalArgumentException ex) {
                    // do nothing
                }

                sDynamicConnectionChangeReceiver = null;
            }
        }

        // This path always returns true, so isEnabled follows the request.
        isEnabled = enable;

        return true;
    }

    private static boolean enableConnectivityChangeReceiverStatically(Context context, boolean enable) {
        boolean result = false;

        try {
            ComponentName receiver = new ComponentName(context, EventDispatcherNetworkChangeReceiver.class);
            PackageManager pm = context.getPackageManager();

            // DONT_KILL_APP keeps the process alive when the component state changes. Any
            // throwable leaves the result false and isEnabled unchanged.
            pm.setComponentEnabledSetting(receiver,
                    enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);

            result = true;

            isEnabled = enable;
        } catch (Throwable t) {
            // could not change the receiver state
        }

        return result;
    }

    private static boolean isEnabled(Context aContext) {
        if (Utils.isAndroidOreoAndAbove()) {
            return isEnabledDynamically(aContext);
        } else {
            return isEnabledStatically(aContext);
        }
    }

    private static boolean isEnabledStatically(Context context) {
        boolean result = false;

        try {
            ComponentName receiver = new ComponentName(context, EventDispatcherNetworkChangeReceiver.class);
            PackageManager pm = context.getPackageManager();

            // Only an explicit ENABLED setting counts, so the default state reads as false.
            if (pm.getComponentEnabledSetting(receiver) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                result = true;
            }
        } catch (Throwable t) {
            // could not read the receiver state
        }

        return result;
    }

    private static boolean isEnabledDynamically(Context aContext) {
        return (sDynamicConnectionChangeReceiver != null);
    }


    /**
     * Each call looks up the preferences file by name in private mode.
     */
    private static SharedPreferences getSharedPref(Context aContext, String aPrefType) {
        return aContext.getSharedPreferences(aPrefType, Context.MODE_PRIVATE);
    }
}
