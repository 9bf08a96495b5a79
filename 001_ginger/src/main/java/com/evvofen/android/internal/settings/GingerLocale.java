/*
 * Converts between the keyboard's underscore codes and java.util.Locale: the constructor splits a
 * code at its first underscore, getLanguage joins the parts again, and getAndroidLocale builds a
 * Locale from them. An empty country means the language alone.
 */
package com.evvofen.android.internal.settings;

import java.util.Locale;

/**
 * A keyboard language: language code and optional country, named the way the keyboard stores
 * languages ("en", "en_GB"). Lists the layouts the keyboard offers and the languages that have a
 * downloadable word dictionary.
 */
public class GingerLocale {

    /** The keyboard's language layouts (the 5-row set of InputLanguageSelection). */
    public static final String[] KBD_LOCALIZATIONS = {
            "ar", "bg", "bg_PH", "cs", "cs_QY", "da", "de", "el",
            "en", "en_DV", "en_GB", "es", "es_LA",
            "fa", "fi", "fr", "fr_CA", "he", "hr", "hy",
            "it", "iw", "lo", "nb", "pt_PT", "ro",
            "ru", "ru_PH", "si", "sk", "sk_QY", "sl", "sr", "sv", "th", "tr", "uk", "ur",
            "tr_QK", "ms", "ms_MA"
    };

    /** Languages with a word dictionary (data/<lang>). */
    public static final String[] mCodesWithDictionaries = {"en"};

    private final String iLangCode;
    private final String iCountryCode;

    /** aCode: "en" or "en_GB". */
    public GingerLocale(String aCode) {
        // Splits at the first underscore: "en_GB" gives "en" and "GB", and "en" gives "en" and "".
        int sep = aCode.indexOf('_');
        iLangCode = sep < 0 ? aCode : aCode.substring(0, sep);
        iCountryCode = sep < 0 ? "" : aCode.substring(sep + 1);
    }

    public GingerLocale(Locale aLocale) {
        iLangCode = aLocale.getLanguage();
        iCountryCode = aLocale.getCountry();
    }

    /**
     * An exact, case-sensitive match on the whole string, so "en" is true but "en_GB" is false.
     */
    public static boolean doesLangHaveDictionary(String aLang) {
        for (String code : mCodesWithDictionaries) {
            if (code.equals(aLang)) {
                return true;
            }
        }
        return false;
    }

    public String getLangCode() {
        return iLangCode;
    }

    public String getCountryCode() {
        return iCountryCode;
    }

    /**
     * Returns the same value as getCountryCode.
     */
    public String getCountry() {
        return iCountryCode;
    }

    /** "en_GB" for English with country GB, "en" without a country. */
    public String getLanguage() {
        return iCountryCode.length() == 0 ? iLangCode : iLangCode + "_" + iCountryCode;
    }

    /**
     * Locale accepts the empty string when there is no country.
     */
    public Locale getAndroidLocale() {
        return new Locale(iLangCode, iCountryCode);
    }

    @Override
    public String toString() {
        return getLanguage();
    }
}
