/*
 * Manages the personal vocabulary JSON file for one language at a time, stored as <files
 * dir>/wp_personalization/<lang>.json. setNewLang, which the constructor runs, binds the
 * suggestion generator and moves any file left in external storage into that folder. It creates an
 * empty file if none exists, and it also sets the path used by getWPPData to read the file and by
 * saveToDisk to write the generator's JSON. Static helpers compute the same path from a language
 * and a context, so files can be checked or removed without an instance.
 */
package com.evvofen.android.internal.view.wp;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.evvofen.android.internal.utils.DiskUtils;
import com.evvofen.android.internal.utils.Utils;

import ginger.wordPrediction.interfaces.ISuggestionGeneratorFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class WPPersonalVocabilary {

	
	private static boolean DBG = false;
	
	
	public final static String TAG = WPPersonalVocabilary.class.getName();
	
	private void log(String aMessage) {
		if (DBG) {
			Log.d(TAG, aMessage);
		}
	}
	
	public static final String MAIN_DIR = "wp_personalization";
	
	private String jsonFilePath;

	public ISuggestionGeneratorFacade mSuggestionsGenerator = null;

	public WPPersonalVocabilary(String aLang, Context aContext, ISuggestionGeneratorFacade aSuggestionsGenerator) {
		setNewLang(aLang, aContext,aSuggestionsGenerator);
	}

	/**
	 * Calling this again for another language points later reads and writes at that language's
	 * file. Migration runs first, so a moved file is found and is not replaced by a new empty one.
	 */
	public void setNewLang(String aLang, Context aContext,ISuggestionGeneratorFacade aSuggestionsGenerator) {
		mSuggestionsGenerator = aSuggestionsGenerator;
		
		checkForWPPVExternal(aLang, aContext);
		
		String dataFolder = getDataFolder(aContext);
		jsonFilePath = getDataFilePath(aLang, aContext);
		File jsonFile = new File(jsonFilePath); 
			
		if (!jsonFile.exists())
		{
			if (DBG) Log.d(TAG, "jsonFilePath does not exists, creating new file at path: " + jsonFilePath);
			try {
				new File(dataFolder).mkdirs();
				jsonFile.createNewFile();
			} catch (IOException e) {
				Log.e(TAG, "could not create json file", e);
			} 
		}
	}

	// Moves a personalization file left in external storage into the internal data folder
	private void checkForWPPVExternal(String aLang, Context aContext) {
		// Without permission to write external storage, migration is skipped and any external file
		// stays where it is.
		if (!Utils.checkForPermission(aContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}
		try {
		
			String previousFilesPath = aContext.getExternalFilesDir(null)+"/wp_personalization/";
			String old_json_file_path = previousFilesPath+aLang+".json";
			
			log ( "checking if file exists in external: "+old_json_file_path);
			File old_json_file = new File(old_json_file_path);
			if (old_json_file.exists()) {
				log ( "file exists, trying to move to new location");
						
				String dataFolder = getDataFolder(aContext);
				
				File fileWPPFolder = new File(dataFolder);
				if (!fileWPPFolder.exists()) {
					fileWPPFolder.mkdir();
				}
				
				String jsonFilePath = dataFolder+aLang+".json";
				File newFile = new File(jsonFilePath);
				
				log("trying to rename to: "+newFile);
				
				// The old file is deleted only after copy returns normally; any exception is
				// logged and the old file is left in place.
				DiskUtils.copy(old_json_file, newFile);
				
				log("trying to delete old file");
				old_json_file.delete();
			} else {
				log ( "file does not exists");
			}
		} catch (Exception e) {
			log( "ERROR: "+e.getMessage());
		}
	}

	public String getWPPData() {
		log ( "getWPPData");
		return loadJSON(jsonFilePath);
	}

	/**
	 * Any IOException, such as a missing file, returns an empty string, the same result as an
	 * empty file.
	 */
	private String loadJSON(String aJsonFilePath) {
		String lJson = "";
		FileInputStream lFIS = null;
		try {
			lFIS = new FileInputStream(aJsonFilePath);
			byte[] buffer = new byte[lFIS.available()];
			lFIS.read(buffer);
			lFIS.close();
			lJson = new String(buffer, "UTF-8");
		} catch (IOException aEx) {
			Log.d(TAG, "could not loadJSON WP Personal JSON", aEx);
			if (lFIS != null) {
				try {
					lFIS.close();
				} catch (IOException ignored) {
				}
			}
			return "";
		}
		log( "loadJSON: "+lJson);
		return lJson;
	}

	public void saveToDisk() {
		log ( "saveToDisk");
		if (mSuggestionsGenerator == null)
			{
			log("mSuggestionsGenerator==null");
			return;
			}
		String jsonAsString = mSuggestionsGenerator.getPersonalVocabJson();
		// A null or empty JSON leaves the existing file untouched instead of emptying it.
		if (jsonAsString==null||jsonAsString.isEmpty()) 
		{
			log( "Got empty jsonAsString");
			return;
		}
		log ( "writing to file: "+jsonAsString);
		FileWriter filewriter = null;
		try {
			// FileWriter replaces the whole file's contents with the new JSON.
			filewriter = new FileWriter(jsonFilePath);
			filewriter.write(jsonAsString);
			filewriter.flush();
			filewriter.close();
		} catch (IOException aEx) {
			Log.e(TAG, "could not write entry to WP Personal JSON", aEx);
			if (filewriter != null) {
				try {
					filewriter.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
	
	public static void deleteDataFile(String aLang, Context aContext) {
		String filePath = getDataFilePath(aLang, aContext);
		File fileToDelete = new File(filePath);
		fileToDelete.delete();
	}
	
	private static String getDataFilePath(String aLang, Context aContext) {
		return getDataFolder(aContext)+aLang+".json";
	}

	public static boolean isDataFileExists(String aLang, Context aContext) {
		String filePath = getDataFilePath(aLang, aContext);
		File currFile = new File(filePath);
		return currFile.exists(); 
	}
	
	private static String getDataFolder(Context aContext) {
		// The trailing slash lets callers append the file name directly, so language en becomes
		// .../wp_personalization/en.json.
		return DiskUtils.getFilesDir(aContext,true)+"/"+MAIN_DIR+"/";
	}
	
	/**
	 * Removes the folder that holds every language's file, using DiskUtils.recursiveDelete.
	 */
	public static void removeEntireDataFolder(Context aContext) {
		String dataFolderPath = getDataFolder(aContext);
		File file = new File(dataFolderPath);
		DiskUtils.recursiveDelete(file);
	
	}
}
