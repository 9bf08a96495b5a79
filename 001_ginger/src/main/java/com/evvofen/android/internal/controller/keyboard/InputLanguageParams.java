/*
 * Holds the current input-language code and the selected-language list, and classifies the code by
 * prefix. Each check trims and lowercases first, so " EN_us" counts as English. With no language
 * set, the English and Hebrew checks return true, while the Chinese check returns false.
 */
package com.evvofen.android.internal.controller.keyboard;

public class InputLanguageParams
    {
    private static final boolean DBG = false;
    private static final String TAG = "InputLanguageParams";
    /**
     * Kept apart from the array form; setting one never updates the other.
     */
    private String iSelectedLanguages;
    private String[] iSelectedLanguagesArray;
    private String iInputLanguage;
    
    public void setInputLanguage(String aInputLanguage)
        { 
        iInputLanguage = aInputLanguage;
        }

    public String getInputLanguage()
	{
	return iInputLanguage;
	}
    
    public void setSelectedLanguages(String aSelectedLanguages)
	{
	iSelectedLanguages = aSelectedLanguages;
	}
    
    public void setSelectedLanguagesArray(String[] aSelectedLanguagesArray)
	{
	iSelectedLanguagesArray = aSelectedLanguagesArray;
	}

    public String getSelectedLanguages()
	{
	return iSelectedLanguages;
	}
    
    public String[] getSelectedLanguagesArray()
	{
	return iSelectedLanguagesArray;
	}
    
    public boolean isChineseLocale()
	{
	if (iInputLanguage == null)
	    return false;
	
	String lowerCase = iInputLanguage.trim().toLowerCase();
	// "zh_CN" matches through the "zh_" prefix, while "zhx" does not.
	if (lowerCase.equals("zh") || lowerCase.startsWith("zh_"))
	    return true;
	
	return false;
	}
    
    public boolean isEnglishLocale()
	{
	if (iInputLanguage == null)
	    return true;
	
	String lowerCase = iInputLanguage.trim().toLowerCase();
	if (lowerCase.equals("en") || lowerCase.startsWith("en_"))
	    return true;
	
	return false;
	}
	
    public boolean isHebrewLocale()
	{
	if (iInputLanguage == null)
	    return true;
	
	String lowerCase = iInputLanguage.trim().toLowerCase();
	// Only the exact code "he" matches, so "he_IL" is false, but any code starting with "iw", such
	// as "iw_IL", is true.
	if (lowerCase.equals("he") || lowerCase.startsWith("iw"))
	    return true;
	
	return false;
	}
	
    }
