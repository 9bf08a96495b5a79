/*
 * Builds analytics payloads of device, locale, network and identifier fields and posts them
 * through SodaEventsWS either as events or as a user profile. init stores a context once and, when
 * the advertising ID lookup finishes, sends the first-time profile and an app-enter event.
 * getParams and sendUserProfile read that stored context, so getBasicInfo throws if init has not
 * run. Event helpers add an activity code, target type and target identifiers to the basic info.
 * Failures surface only through an optional Runnable, which the first-time profile uses to clear
 * its sent flag in preferences.
 */
package com.evvofen.android.internal.soda;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.collection.ArrayMap;

import com.evvofen.android.internal.controller.AdvertisingID;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.lib.ws.GingerWSCallback;
import com.evvofen.android.internal.lib.ws.SodaEventsWS;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class SodaEvents {

    private static final String GAME_ID_PREFIX = "com.evvofen.android.keyboard.games.";
    private static final boolean DBG = false;
    private static final String TAG = SodaEvents.class.getSimpleName();
    private static final int SODA_NETWORK_TYPE_OFFSET = 2;
    private static final int SODA_NETWORK_TYPE_MAX_VAL = 21;

    private static Context sContext;

    /**
     * Boxed Integer codes sent as the "activity" field; the TARGET_TYPE values below go into
     * "targetType" the same way.
     */
    public static final Object ACTIVITY_SEARCH = 14;
    public static final Object ACTIVITY_SHARE = 8;
    public static final Object ACTIVITY_PLAY = 19;
    public static final Object ACTIVITY_PAY = 20;
    public static final Object ACTIVITY_ENTER = 26;

    public static final Object TARGET_TYPE_APP = 3;
    public static final Object TARGET_TYPE_GAME = 6;

    /**
     * A fresh map per call, so each caller can add keys without touching another request's params.
     */
    private static Map createParams()
    {
        return new ArrayMap();
    }

    public static Map getBasicInfo(Context aContext)
    {
        // getParams and sendUserProfile pass the static context, which stays null until init is
        // called.
        if (aContext == null)
        {
            throw new NullPointerException("aContext is null! " +
                   "Did you forget to call init before using this class?");
        }

        Map lParams = createParams();

        TelephonyManager lTelephonyManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Null when the telephony service is unavailable; unlike the putIfNotNull fields, the
        // "isp" key is then stored with a null value.
        String lSimOperator = (lTelephonyManager != null ? lTelephonyManager.getSimOperator() : null);

        lParams.put("manufacturer", Build.MANUFACTURER);
        lParams.put("model", Build.MODEL);
        lParams.put("deviceVersion", Build.VERSION.RELEASE);
        // 1 for a large tablet as judged by Utils.isTabletLarge, 0 otherwise.
        lParams.put("deviceType", (Utils.isTabletLarge(aContext) ? 1 : 0));
        lParams.put("locale", aContext.getResources().getConfiguration().locale.toString());
        lParams.put("isp", lSimOperator);
        lParams.put("connectedToWifi", NetworkUtils.isConnectedToWiFi(aContext));
        lParams.put("timestamp", System.currentTimeMillis());
        lParams.put("os", 0);
        lParams.put("packageName", aContext.getPackageName());
        // These go through putIfNotNull, so an ad ID that has not been fetched yet leaves the
        // userId key out rather than storing null.
        putIfNotNull(lParams, "userAgent", Utils.getUserAgentString());
        putIfNotNull(lParams, "userId", AdvertisingID.getInstance().getAdId());
        putIfNotNull(lParams, "internalUserId", Pref.getPref().getUUID());

        return lParams;
    }

    public static Map getParams(Object aActivity, Object aTargetType, String aInternalTargetEntityId, String aTargetEntityName)
    {
        // Every event carries the basic device fields; null arguments are omitted, so sendEnterApp
        // adds only "activity".
        Map lParams = getBasicInfo(sContext);

        putIfNotNull(lParams, "activity", aActivity);
        putIfNotNull(lParams, "targetType", aTargetType);
        putIfNotNull(lParams, "internalTargetEntityId", aInternalTargetEntityId);
        putIfNotNull(lParams, "targetEntityName", aTargetEntityName);


        return lParams;
    }

    public static void init(Context aContext) {
        // Only the first context is kept; later calls do nothing, so the profile and enter sends
        // are queued once per loading of this class.
        if (sContext == null) {
            sContext = aContext;

            // Both sends wait for the ad ID callback so that userId can be included in their
            // payloads.
            AdvertisingID.getInstance().getAdIdAsync(new Runnable() {
                @Override
                public void run() {
                    sendUserProfileForTheFirstTime();
                    sendEnterApp();
                }
            });
        }
    }

    private static void putIfNotNull(Map aParams, String aKey, Object aValue)
    {
        if (aValue == null)
        {
            return;
        }

        aParams.put(aKey, aValue);
    }

    public static void sendEnterApp() {
        Map lParams = getParams(ACTIVITY_ENTER, null, null, null);

        sendEvent(lParams);
    }


    /**
     * Each call makes a new SodaEventsWS and task; of the callback hooks only onFailure does
     * anything, running aOnFailed if one was given.
     */
    private static void sendEvent(String aMethodName, Map aParams, final Runnable aOnFailed)
    {
        SodaEventsWS lEventsWS = new SodaEventsWS();
        lEventsWS.sendAsync(aMethodName, aParams, new GingerWSCallback()
        {
            @Override
            public void onLoad(boolean aIsLoading)
            {

            }

            @Override
            public void onSuccess(Object aResult)
            {

            }

            @Override
            public void onFailure(Throwable aError)
            {
                if (aOnFailed != null) {
                    aOnFailed.run();
                }
            }

            @Override
            public void onCancelled()
            {

            }
        });
    }

    private static void sendEvent(Map aParams) {
        sendEvent(aParams, null);
    }

    private static void sendEvent(Map aParams, final Runnable aOnFailed) {
        sendEvent(SodaEventsWS.SendEventMethod, aParams, aOnFailed);
    }


    public static void sendPlayGameEvent(String aGameName)
    {
        // aGameName must be non-null; for example "Snake" yields GAME_ID_PREFIX plus "snake" as
        // the internal id while targetEntityName keeps "Snake".
        String lGameId = GAME_ID_PREFIX + aGameName.toLowerCase();
        Map lParams = getParams(ACTIVITY_PLAY, TARGET_TYPE_GAME, lGameId, aGameName);
        sendEvent(lParams);
    }

    public static void sendShareGameEvent(String aGameName)
    {
        String lGameId = GAME_ID_PREFIX + aGameName.toLowerCase();
        Map lParams = getParams(ACTIVITY_SHARE, TARGET_TYPE_APP, lGameId, aGameName);
        sendEvent(lParams);
    }

    public static void sendShareThemeEvent( String aThemeId, String aThemeName )
    {
        Map lParams = getParams( ACTIVITY_SHARE, TARGET_TYPE_APP, aThemeId, aThemeName );
        sendEvent( lParams );
    }

    public static void sendThemePurchaseEvent( String aThemeId, String aThemeName,
                                               String aMicrosPrice, String aCurrency )
    {
        // Purchases carry no target type, so the "targetType" key is absent.
        Map lParams = getParams( ACTIVITY_PAY, null, aThemeId, aThemeName );

        // Converts micro-units to a two-decimal string: "1990000" becomes 1.99 and is sent as
        // "1.99"; "2500" becomes "0.00". If parsing fails, as with "abc", the exception is
        // swallowed and the raw string is sent unchanged.
        if( aMicrosPrice != null )
        {
            try
            {
                double lMicrosPriceDouble = Double.valueOf( aMicrosPrice );
                double lDollarPrice = lMicrosPriceDouble / 1e6;
                aMicrosPrice = String.format( Locale.US, "%.2f", lDollarPrice );
            }
            catch( Throwable t )
            {
                //do nothing
            }
        }

        // Plain put rather than putIfNotNull, so both keys are present even when their values are
        // null.
        lParams.put( "value", aMicrosPrice );
        lParams.put( "currency", aCurrency );

        sendEvent( lParams );
    }

    public static void sendUserProfile(boolean aIncludeJoinDate, VerifiedVia aVerifiedVia, Runnable aOnFailed) {
        Map lParams = getBasicInfo(sContext);

        // Today's date formatted as yyyy/MM/dd in the device's default time zone, for example
        // 2-digit month and day with slashes.
        if (aIncludeJoinDate) {
            Date lNow = new Date();
            SimpleDateFormat lDateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            String lDate = lDateFormat.format(lNow);
            lParams.put("joinDate", lDate);
        }

        if (aVerifiedVia != null) {
            // The enum's ordinal is what is sent, so GOOGLE is 0 and NATIVE is 4.
            lParams.put("verifiedVia", aVerifiedVia.ordinal());
        }

        sendUserProfileEvent(lParams, aOnFailed);
    }

    private static void sendUserProfileEvent(Map aParams, Runnable aOnFailed) {
        sendEvent(SodaEventsWS.SendUserProfileMethod, aParams, aOnFailed);
    }

    private static void sendUserProfileForTheFirstTime() {
        // The flag is set and saved before the asynchronous send starts, so a call made while the
        // request is in flight sees it set; the failure Runnable clears it so a later init can
        // retry.
        if (!Pref.getPref().isSodaUserProfileWasSent()) {
            Pref.getPref().setSodaUserProfileWasSent(true);
            Pref.getPref().savePreferences(sContext);
            sendUserProfile(true /*aIncludeJoinDate*/, null /*aVerifiedVia*/, new Runnable() {
                @Override
                public void run() {
                    // Sending failed, allow another attempt later
                    Pref.getPref().setSodaUserProfileWasSent(false);
                    Pref.getPref().savePreferences(sContext);
                }
            });
        }
    }

    /**
     * Values are sent by ordinal, so reordering or inserting constants changes what existing
     * verifiedVia numbers mean.
     */
    public static enum  VerifiedVia { GOOGLE, FACEBOOK, TWITTER, LINKEDIN, NATIVE }
}
