/*
 * Answers word-prediction dictionary questions per language by delegating to WordPredictionVersion
 * metadata. It builds a download URL from a language's dictionary name and version. It records
 * finished downloads in private shared preferences, keyed by language with the version as the
 * value. isLangDownloaded reads that store back and compares the stored version with the current
 * metadata version. Every member is static, so callers use the class without an instance.
 */
package com.evvofen.android.internal.settings;

import android.content.Context;
import android.util.Log;

import ginger.wordPrediction.interfaces.WordPredictionDictionaryMetadata;
import ginger.wordPrediction.interfaces.WordPredictionVersion;

import java.util.HashSet;

public class WPSettings
{
   public static final String TAG = WPSettings.class.getName();
   /**
    * When true, doesLanguageHaveDictionary logs each lookup and its result.
    */
   private static boolean DBG = false;

   public static final String DICTIONARIES_FOLDER_URL = "https://cdn.keyboard-app.example/mobile/word_prediction_dics/";
   public static final String SP_DOWNLOADED_SET = "wp_setting_sp";
   public static final String SP_DOWNLOADED_SETS_KEY = "downloaded_langs";

   public static boolean doesLanguageHaveDictionary(String lang)
   {
      boolean res = WordPredictionVersion.isLanguageEnabled(lang);
      if(DBG)
      {
         Log.d(TAG,"WPSetting check for lang: " + lang + ": " + res );
      }
      return res;
   }

   public static boolean doesLanguageHaveDictionaryForSwipe(String lang)
   {
      // Hebrew is accepted for swipe without consulting the supported list; the comparison ignores
      // case, and a null lang falls through to the set lookup.
      if ( lang != null && lang.equalsIgnoreCase("he") )
         return true;

      return WordPredictionVersion.SupportedSwipeLangs.contains(lang);
   }

   /** Capitalizes the country part of a lang_country key
    */
   public static String capCountry(String lang)
   {
      // Only the first two underscore-separated parts are kept: "en_gb" gives "en_GB", "a_b_c"
      // gives "a_B", and "en" is returned unchanged.
      String[] split = lang.split("_");
      if(split.length < 2)
         return lang;

      String country = split[1].toUpperCase();

      return split[0]+"_"+country;
   }

   public static String getDictionaryForLang(String lang)
   {
      String dict = null;
      // Both this method and getVersionForLang return null when the language has no dictionary
      // metadata.
      WordPredictionDictionaryMetadata data = WordPredictionVersion.getDictionaryMetadataForLanguage(lang);
      if(data != null)
      {
         dict = data.getLanguage();
      }

      return dict;
   }

   public static String getVersionForLang(String lang)
   {
      String ver = null;
      WordPredictionDictionaryMetadata data = WordPredictionVersion.getDictionaryMetadataForLanguage(lang);
      if(data != null)
      {
         ver = data.getVersion();
      }

      return ver;
   }

   public static String getDownloadURL(String lang)
   {
      if(lang == null)
      {
         return null;
      }
      // For example, a language whose dictionary is "en" at version "3" yields
      // DICTIONARIES_FOLDER_URL followed by "en/3/data.jpg".
      StringBuilder builder = new StringBuilder();
      builder.append(DICTIONARIES_FOLDER_URL);
      builder.append(getDictionaryForLang(lang));
      builder.append("/");
      builder.append(getVersionForLang(lang));
      builder.append("/data.jpg");

      return builder.toString();
   }

   public static void saveLangOnDownloadComplete(Context ctx, String lang)
   {
      // Languages without a prediction dictionary are ignored, so nothing is written for them.
      if(!doesLanguageHaveDictionary(lang))
      {
         return;
      }
      ctx.getSharedPreferences("SP_DOWNLOADED_SET", Context.MODE_PRIVATE).edit().putString(lang,getVersionForLang(lang)).commit();
   }

   public static boolean isLangDownloaded(Context ctx, String lang)
   {
      return (isLangDownloaded(ctx,lang,getVersionForLang(lang)));
   }
   public static boolean isLangDownloaded(Context ctx, String lang, String version)
   {
      // The stored version is looked up under the language's dictionary name. The result is true
      // only when a version exists and equals the requested one; a missing entry gives false.
      String dict = getDictionaryForLang(lang);
      String existingVersion = ctx.getSharedPreferences("SP_DOWNLOADED_SET", Context.MODE_PRIVATE)
         .getString(dict,null);
      return existingVersion != null && existingVersion.equals(version);
   }

   /** Checks if the passed language has no word prediction dictionary but a locale dictionary
    */
   public static boolean isHackersWPLanguage(String aLang)
   {
      // A language with its own prediction dictionary is never reported here, even if a locale
      // dictionary also exists.
      if(doesLanguageHaveDictionary(aLang))
      {
         return false;
      }
      return GingerLocale.doesLangHaveDictionary(aLang);
   }

   /** Returns all languages that use the same dictionary as the given one
    */
   public static HashSet<String> getOtherLangsForDicitonary(String aLang)
   {
      if(!doesLanguageHaveDictionary(aLang))
      {
         return null;
      }

      return WordPredictionVersion.getLanguagesThatUseSameDictionaryAs(aLang);
   }

   public static boolean isLangPartOfSet(String aLang)
   {
      if(!doesLanguageHaveDictionary(aLang))
      {
         return false;
      }

      // The set is fetched by dictionary name rather than by language, so it lists every language
      // sharing that dictionary.
      HashSet<String> sameDict = getOtherLangsForDicitonary(getDictionaryForLang(aLang));
      // A set of one or fewer entries means the dictionary is not shared, so the language is not
      // part of a set.
      if(sameDict == null || sameDict.size() <= 1)
      {
         return false;
      }

      // Matching ignores case, so "EN_gb" matches an entry "en_GB".
      for(String l : sameDict)
      {
         if(l.equalsIgnoreCase(aLang))
         {
            return true;
         }
      }

      return false;
   }

}
