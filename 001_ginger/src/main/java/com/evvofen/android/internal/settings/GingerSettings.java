package com.evvofen.android.internal.settings;

import android.view.View;

import java.util.HashMap;

public class GingerSettings
{
    public enum Language
    {
        US,
        UK
     }

    private static HashMap<String,String> sUkLocales = null;

    // API key
    private String apiKey;

    // Used language
    private Language language = Language.US;

    // Input view
    private View inputView;

    /** Sets the API key
     */
    public void setApiKey(String apiKey)
    {
        this.apiKey = apiKey;
    }

    public String getApiKey()
    {
        return apiKey;
    }

    /** Sets the language
     */
    public void setLanguage(Language language)
    {
        this.language = language;
    }

   /**
    * Exact "US" or "UK" win first; otherwise the code is lowercased, so "en_GB" and "GB" both map
    * to UK. Non-English or null codes return null.
    */
   public static Language getLanguageFromLocale(String aStringCode)
   {
      if(aStringCode != null)
      {
         if (aStringCode.equals("US"))
         {
            return Language.US;
         }
         if(aStringCode.equals("UK"))
         {
            return Language.UK;
         }
         String lowerCode = aStringCode.toLowerCase();
         if(useForUK(lowerCode))
         {
            return Language.UK;
         }
         else if(lowerCode.startsWith("en_"))
         {
            return Language.US;
         }
         else if(lowerCode.equals("en"))
         {
            return Language.US;
         }
      }

      return null;
   }
   public Language getLanguage()
   {
      return language;
   }
   /**
    * Any language other than UK, including null, reports "US".
    */
   public String getLanguageStringCode()
   {
      if(language == Language.UK)
      {
         return "UK";
      }
      return "US";
   }

    /** Sets the input view
     */
    public void setInputView(View inputView)
    {
        this.inputView = inputView;
    }
    public View getInputView()
    {
        return inputView;
    }
   /**
    * Checks whether the given locale or country code maps to the UK language.
    */
   private static boolean useForUK(String aLocale)
   {
      // all these locales aims to the UK app.
      // all non-americans EN countries
      if(sUkLocales == null)
      {
         String[]
            countryCodes = {
            "gb", // UK
            "au", // Australia
            "en_ca", // Canada
            "en_in", // Indian
            "ie", // Ireland
            "mt", // Malta
            "nz", // New Zealand
            "sg", // 	Singapore
            "za", // 	South Africa
         };

         sUkLocales = new HashMap<String, String>(countryCodes.length);

         for(String c : countryCodes)
         {
            sUkLocales.put("en_"+c,c);
         }
      }

      aLocale = aLocale.toLowerCase();

      return sUkLocales.containsKey(aLocale) || sUkLocales.containsValue(aLocale);
   }
}
