package org.draterio.pckeyboard;

import com.evvofen.android.internal.settings.WPSettings;

/**
 * Describes one dictionary download: target language, source URL, retry counters and an optional
 * second language.
 */
public class DictionaryDownloadRequest {
	
	String mLanguage5Code;
	String mUrlAddress;
	int mTryCount = 3;
	int mTryCountLongTerm = 6;
	long mTriedAt = 0;
	boolean stopDownload = false;
	/**
	 * Set only in the split case: the language the user picked when it differs from the
	 * dictionary's language.
	 */
	String mSecondLang = null;
	
	public DictionaryDownloadRequest(String lang5Code, String secondLang) {
		mSecondLang = secondLang;
		initDictionary(lang5Code);
	}
	
	private DictionaryDownloadRequest(String lang5Code)
	{
		initDictionary(lang5Code);
	}


	private void initDictionary(String language5Code) {
		mLanguage5Code = language5Code;
		// These languages use a directory URL rather than a single file.
		if ( DictionaryDownloadManager.isOldHebrew(language5Code)  || language5Code.equals("ka") )
			mUrlAddress = "https://downloads.dictionaries.example/mobile/keyboard_dics/"+language5Code+"/";
		else if(WPSettings.doesLanguageHaveDictionary(language5Code)){
			mUrlAddress = WPSettings.getDownloadURL(language5Code);
		} else
		{
			// fallback when the language has no configured dictionary
			mUrlAddress = "https://downloads.dictionaries.example/mobile/keyboard_dics/"+language5Code+"/main.dict";
		}
		
	}
	
	/**
	 * Maps a language to the dictionary it actually uses; when they differ, the dictionary code
	 * drives the URL and the original is kept as the second language.
	 */
	public static DictionaryDownloadRequest fromLanguage5Code(String original5LangCode){
		if(WPSettings.doesLanguageHaveDictionary(original5LangCode))
		{
			String lang5Code = WPSettings.getDictionaryForLang(original5LangCode);
			
			// this is a simple request - the dictionary matches the language code
			if(lang5Code.equals(original5LangCode))
			{
				return new DictionaryDownloadRequest(lang5Code);
			}
			
			// this is the "split" case - the dictionary differs from the language code
			// we will pass the original 5C code as the second one in this case! 
			else
			{
				return new DictionaryDownloadRequest(lang5Code,original5LangCode);
			}
		}else
		{
			// default behaviour - when no dictionary is configured for the language
			
			return new DictionaryDownloadRequest(original5LangCode);
		}
	}
}
