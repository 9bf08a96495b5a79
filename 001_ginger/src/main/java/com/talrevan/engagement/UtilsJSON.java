package com.talrevan.engagement;

import com.brinoren.sdk.ConfigGeneral;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class UtilsJSON This class is used to provide static method to operate on
 *        JSON Object and JSON Array &#46; It has method to convert a
 *        JSONArray to ArrayList<String> or vice-versa . It also has method to
 *        get the value of a child key of a JSONObject string as String .
 */
class UtilsJSON {

	private static final String LOG_TAG = UtilsJSON.class.getSimpleName();

	/**
	 * @brief Puts every entry of the given map into the given JSONObject.
	 *        Nested maps become JSONObjects and ArrayLists become JSONArrays
	 *        (maps inside them become JSONObjects).
	 * 
	 * @param info
	 *            JSONObject which receives the entries.
	 * @param data
	 *            map whose entries are added.
	 * 
	 * @return the given JSONObject.
	 */
	public static JSONObject mapToJSONObject(JSONObject info,Map<String, Object> data){
		 if(!UtilsGeneral.isEmpty(data)){
			 for(Map.Entry<String, Object> entry : data.entrySet()){
				 // A null value, or one UtilsGeneral.isEmpty treats as empty, skips the type
				 // checks and goes to addJSONObjectKeyValue, which stores it as
				 // ConfigGeneral.STR_EMPTY.
				 if (!UtilsGeneral.isEmpty(data.get(entry.getKey()))) {
					 // Nested maps are converted recursively, so a map of maps becomes a
					 // JSONObject of JSONObjects at any depth.
					 if(data.get(entry.getKey()) instanceof Map){
						 Map<String, Object> map=(Map<String, Object>) data.get(entry.getKey());
						 JSONObject jsonObject=mapToJSONObject(new JSONObject(), map);
						 UtilsJSON.addJSONObjectKeyValue(info, entry.getKey(), jsonObject);
					 }else if(data.get(entry.getKey()) instanceof ArrayList){
						 ArrayList<Object> array=(ArrayList<Object>) data.get(entry.getKey());
						 JSONArray arrayJSON=new JSONArray();
						 for(int i=0;i<array.size();i++){
							 // Maps inside the list become JSONObjects, but lists inside the list
							 // are put as they are and are not converted.
							 if(array.get(i) instanceof Map){
								 Map<String, Object> map=(Map<String, Object>) array.get(i);
								 JSONObject jsonObject=mapToJSONObject(new JSONObject(), map);
								 arrayJSON.put(jsonObject);
							 }else{
								 arrayJSON.put(array.get(i));
							 }
						 }
						 UtilsJSON.addJSONObjectKeyValue(info, entry.getKey(), arrayJSON);
					 }else{
						 UtilsJSON.addJSONObjectKeyValue(info, entry.getKey(), entry.getValue());
					 }
				 } else {
					 UtilsJSON.addJSONObjectKeyValue(info, entry.getKey(), entry.getValue());
				 }
			 }
			 return info;
		 }
		return info;
	}
	 
	/**
	 * Returns an empty map for empty or unparsable input, so callers never get null.
	 */
	public static Map<String, Object> jsonObjectStringToMap(String object) {
		Map<String, Object> map=new HashMap<String, Object>();
		if(!TextUtils.isEmpty(object)){
			try {
				// A parse error part way through discards the partial result and returns the empty
				// map.
				return jsonObjectToMapDeep(new JSONObject(object), new HashMap<String, Object>());
			} catch (JSONException e) {
			}
		}
		return map;
	}
	 
	/**
	 * Every value is read with getString, so numbers and booleans come back as Strings, e.g. 5
	 * becomes "5" and true becomes "true".
	 */
	public static Map<String, Object> jsonObjectToMapDeep(JSONObject object ,Map<String, Object> data) throws JSONException {
		if(object!=null){
			 Iterator<String> iterator = object.keys();
			 while(iterator.hasNext()){
				 String key = iterator.next();
				 Object prefNameObj = object.getString(key);
				 if(prefNameObj != null){
					 // A string value that itself parses as a JSON object is also turned into a
					 // nested map, not only real child objects.
					 if(isJSONObjectValid(prefNameObj.toString())){
						 Map<String, Object> tempMap=new HashMap<String, Object>();
						 tempMap=jsonObjectToMapDeep(new JSONObject(prefNameObj.toString()), tempMap);
						 data.put(key, tempMap);
					 }else if(isJSONArrayValid(prefNameObj.toString())){
						 ArrayList<Object> array=new ArrayList<Object>();
						 JSONArray jsonArray=new JSONArray(prefNameObj.toString());
						 for(int i=0;i<jsonArray.length();i++){
							 // Array items that are objects become maps; any other item, including
							 // a nested array, is kept as its string form.
							 if(isJSONObjectValid(jsonArray.getString(i))){
								 Map<String, Object> tempMap=new HashMap<String, Object>();
								 tempMap=jsonObjectToMapDeep(jsonArray.getJSONObject(i), tempMap);
								 array.add(tempMap);
							 }else{
								 array.add(jsonArray.getString(i));
							 }
						 }
						 data.put(key, array);
					 }else{
						 data.put(key, prefNameObj);
					 }
				 }
			 }
			 return data;
		}
		return data;
	 }
	 
	/**
	 * Nested objects are merged into the same map without their parent key, e.g. {"a":{"b":1}}
	 * gives {b="1"}, and a later duplicate key overwrites an earlier one.
	 */
	public static Map<String, Object> jsonObjectToMapFlat(JSONObject object ,Map<String, Object> data) throws JSONException {
		if(object!=null){
			 Iterator<String> iterator = object.keys();
			 while(iterator.hasNext()){
				 String key = iterator.next();
				 Object prefNameObj=null;
				 try{
					 // When the value is not an object, getJSONObject throws and the value is then
					 // stored as a string.
					 jsonObjectToMapFlat(object.getJSONObject(key),data);
				 }catch(Exception e){
					 prefNameObj = object.getString(key);
				 }
				 if(prefNameObj != null){
					 data.put(key, prefNameObj);
				 }
			 }
			 return data;
		}
		return data;
	 }
	
	/**
	 * @brief A method to get the value of a child key from a JSONObject string.
	 *
	 * @param data
	 *            String of the parent JSONObject.
	 *
	 * @param key
	 *            String value of the child key.
	 * @return value of the given key as String.
	 *
	 *         <h1>String</h1> <h2>Description</h2>
	 *
	 *         <p>
	 *         In this method<br/>
	 *         1&#46; Checks whether data is empty or not a valid JSONObject,
	 *         whether key is empty, or whether data contains the key
	 *         .<br/>
	 *         2&#46; If all checks are pass then it returns the value of the
	 *         key in the parent JSONObject .<br/>
	 *         3&#46; In case any problem in 1 then it return "" empty String .<br/>
	 *         </p>
	 *
	 * @see {@link String}
	 */

	public static String getJSONObjectChild(String data, String key) {

		// data.contains(key) is a plain substring test, so it can pass for a key that only appears
		// inside a value; getString then throws and "" is returned.
		if (!TextUtils.isEmpty(data)
				&& isJSONObjectValid(data)
				&& !TextUtils.isEmpty(key) && data.contains(key)) {
			try {
				JSONObject jsonObject = new JSONObject(data);
				// Non-string values come back in string form, e.g. 3 becomes "3".
				return jsonObject.getString(key);
			} catch (JSONException e) {

			}
		}
		return "";
	}

	/**
	 * @param object
	 *            Json Object on which we want to add Key - value pair.
	 * @param key
	 *            key name which we want to add in Json object.
	 * @param value
	 *            value of key which we want to add Json object.
	 * 
	 * @brief This method is used to add custom key - value pair in JOSN object
	 *        . It will create new key if key is not exist in JSON object and it
	 *        will over write old value if key is already exist in JSON object.
	 * @description This method will verify whether value is empty . In that
	 *              case it will store Empty String instead of no value .
	 */
	public static void addJSONObjectKeyValue(JSONObject object, String key,
			Object value) {

		try {
			// Empty or null values are stored as ConfigGeneral.STR_EMPTY, so the key is always
			// present after this call.
			if (!UtilsGeneral.isEmpty(value)) {
				object.put(key, value);
			} else {
				object.put(key, ConfigGeneral.STR_EMPTY);
			}
		} catch (JSONException e) {
		}

	}

	/**
	 * This method is used to check whether supplied json string is Json object
	 * or not.
	 * 
	 * @param jsondata
	 *            String representing JSONObject .
	 * @return boolean value, True if Json string is valid JSONObject string,
	 *         false otherwise .
	 * 
	 */
	public static boolean isJSONObjectValid(String jsondata) {
		try {
			// A string that is null or not a JSON object makes the constructor throw
			// JSONException, which gives false here.
			new JSONObject(jsondata);
		} catch (JSONException ex) {
			return false;
		}
		return true;
	}
	
	/**
	 * This method is used to check whether supplied json string is Json Array
	 * object
	 * or not.
	 * 
	 * @param jsondata
	 *            String representing JSONArray .
	 * @return boolean value, True if Json string is valid JSONArray string,
	 *         false otherwise .
	 * 
	 */
	public static boolean isJSONArrayValid(String jsondata) {
		try {
			new JSONArray(jsondata);
		} catch (JSONException ex) {
			return false;
		}
		return true;
	}

	/**
	 * This method is used to create JSONArray from string .
	 * 
	 * @param toBeSendString
	 *            String which contain each entry separated by ","
	 * 
	 * @return If toBeSendString is not empty, the returns
	 *         JSONArray of entries in this string , otherwise it return empty
	 *         JSONArray
	 */
	public static JSONArray getJSONArrayStringByGivenInput(
			String toBeSendString) {
		JSONArray mGroupNameJSONArray = new JSONArray();
		if (!TextUtils.isEmpty(toBeSendString)) {
			ArrayList<String> mGroupArray = new ArrayList<String>();
			// split drops trailing empty entries, so "a,b," gives ["a","b"], while "a,,b" keeps an
			// empty middle entry; spaces are not trimmed.
			mGroupArray.addAll(Arrays.asList(toBeSendString.split(",")));

			int mGroupArraySize = mGroupArray.size();
			for (int i = 0; i < mGroupArraySize; i++) {
				mGroupNameJSONArray.put(mGroupArray.get(i));
			}
		}
		return mGroupNameJSONArray;
	}

	/**
	 * This method convert an ArrayList of String to JSONArray . In this arrray
	 * we add each item in JSONArray for which string length have value .
	 * 
	 * @param dataArray
	 *            ArrayList<String> of which we need JSONArray.
	 * @return JSONArray converted form ArrayList<String>
	 */
	public static JSONArray stringArrayToJSONArray(ArrayList<String> dataArray) {
		JSONArray jsonArray = new JSONArray();
		if (!UtilsGeneral.isEmpty(dataArray)) {
			for (String str : dataArray) {
				// Null and empty strings are skipped, so the result can be shorter than the input
				// list.
				if (!TextUtils.isEmpty(str)) {
					jsonArray.put(str);
				}
			}
		}
		return jsonArray;
	}

	/**
	 * This method is used to create ArrayList<String> from JSONArray. It checks
	 * whether JSONArray is empty or not then it iterate over
	 * whole JSONArray and adds each non-empty string to ArrayList<String>
	 * 
	 * @param json
	 *            JSONArray contain String data .
	 * @return ArrayList<String> of whole JSONArray
	 */

	public static ArrayList<String> jsonArrayToStringArray(JSONArray json) {

		ArrayList<String> mArray = new ArrayList<String>();
		try {
			if (!UtilsGeneral.isEmpty(json)) {
				for (int i = 0; i < json.length(); i++) {
					// Empty strings are skipped, and getString turns non-string items into their
					// text form.
					if (!TextUtils.isEmpty(json.getString(i))) {
						mArray.add(json.getString(i));
					}
				}
			}
		} catch (JSONException e) {
		}

		return mArray;
	}

}
