/*
 * Keeps a process-wide cache of session cookies, plus the crumb, the bcookie source and the
 * opt-out flag, all filled by an asynchronous fetch through CookieHelper. fetchCookies starts the
 * fetch unless a B cookie is already cached. Its callback stores each non-empty cookie both in the
 * map and in the WebView cookie store, then clears the crumb kept by UrlBuilderUtils. Readers take
 * a copy of the map or build a Cookie header string from it.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.yahoo.data.cookies.CookieHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public final class CookieUtils {

    /**
     * Keyed by cookie name; each value is the full name=value pair, not the bare value.
     */
    private static Map<String, String> cookieMap = new HashMap<String, String>();

    public static String crumb = null;
    public static CookieHelper.BcookieSource bcookieSource = null;
    public static boolean optedOut = false;

    /**
     * Joins the part before the first semicolon of each stored value, separated by "; ", and
     * always ends with a space; the order follows HashMap iteration. For example, B=1 and C=2 give
     * "B=1; C=2 ". An empty map, or one holding only Y and T when they are excluded, gives an
     * empty string.
     */
    public static String getCookieString(boolean excludeYT) {

        String cookieString = "";

        Map<String, String> valuesMap = getCookies();

        int size = valuesMap.size();

        // Counts only the entries that will be written, so the loop below can tell when it reaches
        // the last one.
        if (excludeYT) {
            if (valuesMap.containsKey("Y")) {
                size--;
            }
            if (valuesMap.containsKey("T")) {
                size--;
            }
        }

        if (size > 0) {
            StringBuilder cookieBuilder = new StringBuilder(4096);

            for (Map.Entry<String, String> entry : valuesMap.entrySet()) {

                if (excludeYT
                        && (entry.getKey().equals("Y") || entry.getKey().equals("T"))) {
                    continue;
                }

                cookieBuilder.append(entry.getValue().split(";")[0]);

                // The semicolon is left off after the last written entry, but the space is still
                // added.
                if (--size > 0) {
                    cookieBuilder.append(';');
                }
                cookieBuilder.append(' ');
            }

            cookieString = cookieBuilder.toString();
        }

        return cookieString;
    }

    /**
     * Returns a copy, so changes the caller makes to it do not reach the cache.
     */
    public static synchronized Map<String, String> getCookies() {
        return new HashMap<String, String>(cookieMap);
    }

    public static synchronized String getCrumb() {
        return crumb;
    }

    public static String getBcookieSourceName() {
        synchronized (CookieUtils.class) {
            if (bcookieSource != null) {
                return bcookieSource.name();
            }
        }
        return null;
    }

    public static synchronized String getOptOutFlag() {
        return optedOut ? "1" : "0";
    }

    public static void fetchCookies(final Context context) {

        // Once a B cookie is cached, no new fetch is made; until then, each call starts another
        // one.
        if (hasCookie("B")) {
            return;
        }

        CookieHelper.CookieRetrievalCallback callback = new CookieHelper.CookieRetrievalCallback() {
            @Override
            public synchronized void onCompleted(ArrayList<Cookie> cookieList,
                    String newCrumb, CookieHelper.BcookieSource bcookieSrc) {

                if (cookieMap == null) {
                    cookieMap = new HashMap<String, String>();
                }

                // A null crumb or source leaves the earlier value in place, but the opt-out flag
                // is read again on every completion.
                if (newCrumb != null) {
                    crumb = newCrumb;
                }

                if (bcookieSrc != null) {
                    bcookieSource = bcookieSrc;
                }

                optedOut = CookieHelper.getOptout();

                // On older Android versions the sync manager has to exist before the WebView
                // cookie store is used.
                CookieSyncManager.createInstance(context);

                if (cookieList != null) {
                    for (Cookie cookie : cookieList) {
                        // Cookies with empty values are neither cached nor passed to the WebView.
                        if (!TextUtils.isEmpty(cookie.getValue())) {
                            String domain = ".yahoo.com";
                            String value = cookie.getName() + "=" + cookie.getValue();
                            cookieMap.put(cookie.getName(), cookie.getName() + "=" + cookie.getValue());
                            CookieManager.getInstance().setCookie(domain, value);
                        }
                    }

                    // Clears the crumb held by UrlBuilderUtils whenever a cookie list arrives,
                    // even an empty one.
                    UrlBuilderUtils.setCrumb(null);
                }
            }
        };
        
        CookieHelper.getCookies(context, callback);
    }

    /**
     * True only when the name is present with a non-empty stored pair.
     */
    public static boolean hasCookie(String keyName) {
        if (cookieMap == null || !cookieMap.containsKey(keyName)
                || TextUtils.isEmpty(cookieMap.get(keyName))) {
            return false;
        }
        return true;
    }
}
