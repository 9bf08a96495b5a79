/*
 * Converts between Maps and org.json objects. mapToJSONObject writes a map into a JSONObject and
 * turns nested maps and lists one level deep into JSON objects and arrays. Empty values go through
 * addJSONObjectKeyValue, which stores them as ConfigGeneral.STR_EMPTY. The reading side parses
 * text into nested maps and lists, or merges all nested objects into one flat map, and in both
 * cases every leaf becomes a string. isJSONObjectValid and isJSONArrayValid judge structure by
 * trial parsing, and the deep conversion depends on them to pick a shape.
 */
package com.brinoren.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all JSON object related processes and manipulations. e.g. converting standard JSON object to Map.
 *
 */
class UtilsJSON {
    private static final String LOG_TAG = UtilsJSON.class.getSimpleName();


    /**
     * Insert data from map to jsonObject
     *
     * @param jsonObject The JSONObject to fill from the Map.
     * @param map        The Map that contains the data to fill the JSONObject with.
     */
    public static void mapToJSONObject(JSONObject jsonObject, Map<String, Object> map) {
        // A null or empty map leaves the JSONObject untouched; existing keys in the JSONObject are
        // overwritten by the map's entries.
        if (!UtilsGeneral.isEmpty(map)) {
            Set<Entry<String, Object>> set = map.entrySet();
            for (Map.Entry<String, Object> exdEntry : set) {
                Object value = exdEntry.getValue();
                if (!UtilsGeneral.isEmpty(value)) {
                    // Only one level is converted: the nested map's values, and the entries of
                    // maps inside a list, pass through addJSONObjectKeyValue unchanged, so
                    // anything nested deeper is put as the raw object.
                    if (value instanceof Map) {
                        Map<String, Object> nestedMap = (Map<String, Object>) value;
                        JSONObject nestedJSONObject = new JSONObject();
                        Set<Entry<String, Object>> nestedEntries = nestedMap.entrySet();
                        for (Map.Entry<String, Object> nestedEntry : nestedEntries) {
                            addJSONObjectKeyValue(nestedJSONObject, nestedEntry.getKey(), nestedEntry.getValue());
                        }
                        addJSONObjectKeyValue(jsonObject, exdEntry.getKey(), nestedJSONObject);
                    } else if (value instanceof ArrayList) {
                        ArrayList<Object> list = (ArrayList<Object>) value;
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < list.size(); i++) {
                            Object itemObject = list.get(i);
                            if (itemObject instanceof Map) {
                                Map<String, Object> itemMap = (Map<String, Object>) itemObject;
                                JSONObject itemJSONObject = new JSONObject();
                                Set<Entry<String, Object>> itemEntries = itemMap.entrySet();
                                for (Map.Entry<String, Object> arrEntry : itemEntries) {
                                    addJSONObjectKeyValue(itemJSONObject, arrEntry.getKey(), arrEntry.getValue());
                                }
                                jsonArray.put(itemJSONObject);
                            } else {
                                // Items that are not maps are put into the array as they are,
                                // without the empty-value substitution used for keys.
                                jsonArray.put(itemObject);
                            }
                        }
                        addJSONObjectKeyValue(jsonObject, exdEntry.getKey(), jsonArray);
                    } else {
                        addJSONObjectKeyValue(jsonObject, exdEntry.getKey(), exdEntry.getValue());
                    }
                } else {
                    // Null or blank values land here and are stored as ConfigGeneral.STR_EMPTY
                    // rather than skipped, so the key is always present.
                    addJSONObjectKeyValue(jsonObject, exdEntry.getKey(), exdEntry.getValue());
                }
            }
        }
    }

    /**
     * Convert JSON object string to map
     *
     * @param jsonObjectString The JSON object string to read the data from.
     * @return The Map that was filled with data from given JSON object string.
     */
    public static Map<String, Object> jsonObjectStringToMap(final String jsonObjectString) {
        // The map starts empty and is replaced only after the whole conversion succeeds, so null,
        // empty or malformed text, or a failure part way through, all return an empty map.
        Map<String, Object> map = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(jsonObjectString)) {
                JSONObject jsonObject = new JSONObject(jsonObjectString);
                map = jsonObjectToMapDeep(jsonObject, new HashMap<String, Object>());
            }
        } catch (final JSONException e) {
        }
        return map;
    }

    /**
     * Convert JSONObject to map, create a hierarchical structure
     *
     * @param jsonObject The JSONObject to read the data from.
     * @param map        The Map that will be filled with extracted data.
     * @return The Map that was filled from the given JSONOnject
     */
    public static Map<String, Object> jsonObjectToMapDeep(JSONObject jsonObject, Map<String, Object> map) throws JSONException {
        // The given map is filled in place and returned.
        Map<String, Object> mJSONMap = map;
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is read as a string and re-parsed to find its shape, so numbers and
                // booleans end up as strings, and a string value that itself holds JSON object or
                // array text is expanded as if it were nested.
                String val = jsonObject.getString(key);
                if (val != null) {
                    // Object text is tested before array text; anything that parses as neither is
                    // stored as the plain string.
                    if (isJSONObjectValid(val)) {
                        JSONObject innerJO = new JSONObject(val);
                        Map<String, Object> innerJOMap = new HashMap<String, Object>();
                        innerJOMap = jsonObjectToMapDeep(innerJO, innerJOMap);
                        mJSONMap.put(key, innerJOMap);
                    } else if (isJSONArrayValid(val)) {
                        //iterate JSONArray to retrieve Maps
                        ArrayList<Object> list = new ArrayList<Object>();
                        JSONArray innerJA = new JSONArray(val);
                        for (int i = 0; i < innerJA.length(); i++) {
                            // Array items that parse as objects become maps; every other item,
                            // including a nested array, is kept in its string form.
                            if (isJSONObjectValid(innerJA.getString(i))) {
                                JSONObject item = innerJA.getJSONObject(i);
                                Map<String, Object> itemMap = new HashMap<String, Object>();
                                itemMap = jsonObjectToMapDeep(item, itemMap);
                                list.add(itemMap);
                            } else {
                                list.add(innerJA.getString(i));
                            }
                        }
                        mJSONMap.put(key, list);
                    } else {
                        mJSONMap.put(key, val);
                    }
                }
            }
            return mJSONMap;
        }
        // A null jsonObject returns the map unchanged.
        return mJSONMap;
    }

    /**
     * Convert JSONObject to map, flat structure
     *
     * @param jsonObject The JSONObject to read the data from.
     * @param map        The Map that will be filled with extracted data.
     * @return The Map that was filled from the given JSONOnject
     */
    public static Map<String, Object> jsonObjectToMapFlat(JSONObject jsonObject, Map<String, Object> map) throws JSONException {
        Map<String, Object> mJSONMap = map;
        if (jsonObject != null) {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // val stays null when the value is an object, so the object's own key is never
                // stored and only its inner keys are.
                String val = null;
                try {
                    JSONObject value = jsonObject.getJSONObject(key);
                    // Nested objects write into the same map, so inner keys sit at the top level
                    // and a later key with the same name overwrites an earlier one. Example:
                    // {"a":{"b":"1"},"c":2} yields {b="1", c="2"}.
                    jsonObjectToMapFlat(value, mJSONMap);
                } catch (Exception e) {
                    // Any value that is not an object, arrays included, is stored in its string
                    // form.
                    val = jsonObject.getString(key);
                }
                if (val != null) {
                    mJSONMap.put(key, val);
                }
            }
            return mJSONMap;
        }
        return mJSONMap;
    }

    /**
     * get JSONObject child
     *
     * @param jsonObjectString  json object String
     * @param field             name of the child
     * @return child value as string, empty string if not found
     */
    public static String getJSONObjectChild(String jsonObjectString, String field) {

        // The contains check is a quick text test before parsing. It can also match text inside a
        // value, in which case getString finds no such field and throws, and the exception is
        // caught and an empty string returned.
        if (!TextUtils.isEmpty(jsonObjectString) && isJSONObjectValid(jsonObjectString)
                && !TextUtils.isEmpty(field) && jsonObjectString.contains(field)) {
            try {
                return new JSONObject(jsonObjectString).getString(field);
            } catch (JSONException e) {
            }
        }
        return "";
    }

    /**
     * Insert key and value to JSONObject, empty values are stored as empty string
     *
     * @param jsonObject - Json Object where to store the data
     * @param key        - value key
     * @param value      - value key
     */
    public static void addJSONObjectKeyValue(JSONObject jsonObject, String key, Object value) {
        try {
            // Null and whitespace-only values become ConfigGeneral.STR_EMPTY, so the key is
            // written either way; a JSONException from put is swallowed and leaves the key
            // unwritten.
            if (!UtilsGeneral.isEmpty(value)) {
                jsonObject.put(key, value);
            } else {
                jsonObject.put(key, ConfigGeneral.STR_EMPTY);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * check if input string is valid JSONObject format
     *
     * @param test input string to check
     * @return true if valid,otherwise false
     */
    public static boolean isJSONObjectValid(String test) {
        try {
            // Validity is decided by a full trial parse whose result is discarded, so each check
            // costs one parse.
            new JSONObject(test);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * check if input string is valid JSONArray format
     *
     * @param test input string to check
     * @return true if valid,otherwise false
     */
    public static boolean isJSONArrayValid(String test) {
        try {
            // Same trial-parse approach as isJSONObjectValid, applied to array text.
            new JSONArray(test);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

}
