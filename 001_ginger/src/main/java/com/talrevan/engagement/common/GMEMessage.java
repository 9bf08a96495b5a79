/*
 * Reads an in-app message from nested maps and returns empty text, an empty button list or null
 * when a level is missing or has another type. Background images are fetched later:
 * downloadBgImage fills one of two bitmap fields, and getBgImage returns the one that matches the
 * activity's orientation. Title and body come from under the message key, but the background URLs
 * come from body.background.image_url.
 */
package com.talrevan.engagement.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * An internal in-app message read from its data: title, body, buttons, background images and
 * the events that make it disappear.
 */
public class GMEMessage {

    private static final String ERROR_DOWNLOAD_BG_IMAGE = "Download in-app message background image";

    /** FIRST is the image for the current orientation, SECOND the one for the other. */
    public enum DownloadType { FIRST, SECOND }

    public static class Disappearance {
        private final ArrayList<String> events;

        Disappearance(ArrayList<String> events) {
            this.events = events;
        }

        public ArrayList<String> getEvents() {
            return events;
        }
    }

    private final Map<String, Object> data;
    private Typeface customFont;
    /**
     * Null until the matching download finishes; an undecodable download sets it to null.
     */
    private Bitmap portraitBg;
    private Bitmap landscapeBg;

    public GMEMessage(Activity activity, Map<String, Object> data, IExceptionLoggerListener exceptionLogger) {
        this.data = data;
    }

    public void setCustomFontFamily(String fontFamily) {
        // Typeface.create takes a family name; dialogs use the resulting font for title and body.
        customFont = Typeface.create(fontFamily, Typeface.NORMAL);
    }

    Typeface getCustomFont() {
        return customFont;
    }

    String getTitle() {
        return text(map(data, "message"), "title");
    }

    String getBody() {
        return text(map(data, "message"), "body");
    }

    /** Each button as its title text and its Android deep link (empty when it has none). */
    ArrayList<String[]> getButtons() {
        ArrayList<String[]> buttons = new ArrayList<>();
        Object list = map(data, "actions") != null ? map(data, "actions").get("buttons") : null;
        // Only an ArrayList is read, so any other List type yields no buttons; items that are not
        // maps are skipped.
        if (list instanceof ArrayList) {
            for (Object item : (ArrayList<?>) list) {
                if (item instanceof Map) {
                    Map<String, Object> button = (Map<String, Object>) item;
                    Map<String, Object> deeplinks = map(button, "deeplinks");
                    Object deeplink = deeplinks != null ? deeplinks.get("android") : null;
                    // A deep link that is missing or not a string becomes an empty string, which
                    // the dialog treats as a regular action.
                    buttons.add(new String[]{text(button, "title"), deeplink instanceof String ? (String) deeplink : ""});
                }
            }
        }
        return buttons;
    }

    Bitmap getBgImage(Activity activity) {
        return isLandscape(activity) ? landscapeBg : portraitBg;
    }

    public Disappearance getDisappearance() {
        Map<String, Object> disappearance = map(data, "disappearance");
        Object events = disappearance != null ? disappearance.get("events") : null;
        // Null when the data has no event list; the cast is not checked, so the elements are
        // whatever the data held.
        return events instanceof ArrayList ? new Disappearance((ArrayList<String>) events) : null;
    }

    /**
     * Downloads a background image. FIRST runs on the calling (background) thread; SECOND is
     * started on its own thread, since it is asked for from the UI thread.
     */
    public void downloadBgImage(DownloadType type, final Activity activity, final IExceptionLoggerListener exceptionLogger) {
        // On a portrait screen, FIRST gives false==true, so portrait, and SECOND gives
        // false==false, so landscape; on a landscape screen, FIRST gives landscape.
        final boolean landscape = isLandscape(activity) == (type == DownloadType.FIRST);
        if (type == DownloadType.FIRST) {
            download(landscape, activity, exceptionLogger);
        } else {
            // The thread is not joined, so the bitmap appears in its field some time after this
            // method returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(landscape, activity, exceptionLogger);
                }
            }).start();
        }
    }

    private void download(boolean landscape, Activity activity, IExceptionLoggerListener exceptionLogger) {
        // The chained map calls return null at any missing level, so url is simply absent in that
        // case.
        Map<String, Object> background = map(map(data, "body"), "background");
        Map<String, Object> urls = map(background, "image_url");
        Object url = urls != null ? urls.get(landscape ? "landscape_image_url" : "portrait_image_url") : null;
        // With no URL for this orientation, nothing is fetched and the field keeps its value.
        if (!(url instanceof String)) {
            return;
        }
        try (InputStream in = new URL((String) url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (landscape) {
                landscapeBg = bitmap;
            } else {
                portraitBg = bitmap;
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL or a network error, is reported as neither critical
            // nor to be rethrown, and the field is left as it was.
            if (exceptionLogger != null) {
                exceptionLogger.onReportExceptionLogger(activity.getApplicationContext(), e, ERROR_DOWNLOAD_BG_IMAGE, false, false, null);
            }
        }
    }

    private static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static Map<String, Object> map(Map<String, Object> parent, String key) {
        Object value = parent != null ? parent.get(key) : null;
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    private static String text(Map<String, Object> parent, String key) {
        Map<String, Object> item = map(parent, key);
        Object text = item != null ? item.get("text") : null;
        // Missing text gives an empty string, never null.
        return text instanceof String ? (String) text : "";
    }
}
