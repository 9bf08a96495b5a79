// Stand-in for Yahoo's cookie library: Yahoo's cookie service can't be had, so the cookies handed
// back are the ones the device's web cookie store holds for yahoo.com (no crumb, no opt-out).
package com.yahoo.data.cookies;

import android.content.Context;
import android.webkit.CookieManager;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;

public final class CookieHelper {
    public enum BcookieSource { WEBVIEW }

    public interface CookieRetrievalCallback {
        void onCompleted(ArrayList<Cookie> cookieList, String crumb, BcookieSource bcookieSource);
    }

    public static boolean getOptout() {
        return false;
    }

    public static void getCookies(Context context, CookieRetrievalCallback callback) {
        ArrayList<Cookie> cookies = new ArrayList<Cookie>();
        String header = CookieManager.getInstance().getCookie("https://www.yahoo.com");
        if (header != null) {
            for (String pair : header.split(";")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    BasicClientCookie cookie = new BasicClientCookie(pair.substring(0, equals).trim(),
                            pair.substring(equals + 1).trim());
                    cookie.setDomain(".yahoo.com");
                    cookies.add(cookie);
                }
            }
        }
        callback.onCompleted(cookies, null, cookies.isEmpty() ? null : BcookieSource.WEBVIEW);
    }
}
