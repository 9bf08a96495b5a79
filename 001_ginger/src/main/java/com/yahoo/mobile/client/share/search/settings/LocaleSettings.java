package com.yahoo.mobile.client.share.search.settings;

import android.content.Context;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;

/**
 * Stores the value of required settings for the SearchLibrary for a given locale/country.
 */
public final class LocaleSettings {

    // Locale setting for Search Host URL
    public static String getSearchHostUrl(Context context) {
        // Values are read from resources on every call, so they follow the resource qualifiers
        // matching the device's current locale.
        return context.getResources().getString(R.string.yssdk_locale_searchHostURL);
    }

    // Locale setting for Video Search
    public static boolean isVideoSearchEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.yssdk_locale_isVideoSearchEnabled);
    }

    // Locale setting for Image Search
    public static boolean isImageSearchEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.yssdk_locale_isImageSearchEnabled);
    }

    // Locale setting for Image Gallery
    public static boolean isImageGalleryEnabled(Context context) {
        return context.getResources().getBoolean(R.bool.yssdk_locale_isImageGalleryEnabled);
    }

    // Locale setting for Search (Web) powered by Google or not
    public static boolean isWebSearchPoweredByGoogle(Context context) {
        return context.getResources().getBoolean(R.bool.yssdk_locale_isWebSearchPoweredByGoogle);
    }

    // Locale setting for Images search powered by Flickr or not
    public static boolean isImageSearchPoweredByFlickr(Context context) {
        return context.getResources().getBoolean(R.bool.yssdk_locale_isImageSearchPoweredByFlickr);
    }

    // Vertical codes: 1 web, 2 image, 4 video; any other vertical is enabled
    public static boolean isFeatureEnabled(Context context, int verticalCode) {
        // Web is enabled only when it is not powered by Google. Image needs image search on and
        // Flickr off. Video follows its own flag.
        switch (verticalCode) {
            case 1:
                return !isWebSearchPoweredByGoogle(context);

            case 4:
                return isVideoSearchEnabled(context);

            case 2:
                return isImageSearchEnabled(context) && !isImageSearchPoweredByFlickr(context);
        }
        return true;
    }
}
