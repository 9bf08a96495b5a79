/*
 * Shared static helpers for the SDK that keep no state. They check the api key format and check
 * that every manager known to FactoryManager is initialized, reporting through
 * UtilsExceptionLogger when one is not. Others test lists, maps and objects for emptiness, guard
 * map reads and writes, hash text to a non-negative long, probe for a class by name and compare
 * strings ignoring case.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates different methods that are used throughout SDK.
 *
 */
class UtilsGeneral {
    private static final String LOG_TAG = UtilsGeneral.class.getSimpleName();

    // constant - error string when brinoren does not initialize before using it
    private static final String ERROR_INIT_BRINOREN = "Error from %s method, Brinoren must be initialize before using";

    // certain characters
    private static final String AMPERSAND_CHAR = "&";


    /**
     * check if text is valid Brinoren api key
     *
     * @param brinorenApiKey - touchbeamapikey to check
     * @return true if valid, false otherwise
     */
    public static boolean validateBrinorenApiKey(String brinorenApiKey) {
        boolean isValidBrinorenApiKey = false;
        // A key must be a non-empty token, an "&", and an app id that parses as a long. "tok&123"
        // passes. "tok&" splits to just ["tok"] because split drops trailing empty parts, so the
        // app id stays empty and fails the number check. "&123" has an empty token, and in
        // "tok&12&x" only "12" is checked.
        if (!TextUtils.isEmpty(brinorenApiKey) && brinorenApiKey.contains(AMPERSAND_CHAR)) {
            String[] brinorenApiKeySplit = brinorenApiKey.split(AMPERSAND_CHAR);
            if (brinorenApiKeySplit.length > 0) {
                String token = brinorenApiKeySplit[0] + "";
                if (!TextUtils.isEmpty(token)) {
                    String appId = "";
                    if (brinorenApiKeySplit.length > 1) {
                        appId = brinorenApiKeySplit[1];
                        if (TextUtils.isEmpty(appId)) {
                            return isValidBrinorenApiKey;
                        }
                    }
                    if (!UtilsFormat.isValidNumber(Long.class, appId)) {
                        return isValidBrinorenApiKey;
                    }
                    return true;
                }
            }
        }
        return isValidBrinorenApiKey;
    }

    /**
     * check if all SDK managers are initialized, reports an error otherwise
     *
     * @param context  - context for the error report
     * @param errorMsg - name of the calling method
     * @return true if initialized, false otherwise
     */
    public static boolean isBrinorenInitialized(Context context, String errorMsg) {
        boolean isInitialized = false;
        ArrayList<String> uninitializedClasses = FactoryManager.getInstance().getUninitializedClasses();
        if (!isEmpty(uninitializedClasses)) {
            Map<String, Object> extraData = new HashMap<>();
            extraData.put("uninitialized_classes", uninitializedClasses);
            // A fresh Exception is created only so the report carries a stack trace starting here;
            // the report is marked critical, is not rethrown, and carries the names of the
            // uninitialized classes as extra data, so only the false return reaches the caller.
            new UtilsExceptionLogger().Log(context, new Exception(),
                    String.format(ERROR_INIT_BRINOREN, errorMsg), true, false, extraData);
        } else {
            isInitialized = true;
        }
        return isInitialized;
    }

    /**
     * check if list is empty
     *
     * @param object - object to check
     * @return true if empty, else false
     */
    public static boolean isEmpty(ArrayList<?> object) {
        return object == null || object.isEmpty();
    }

    /**
     * check if map is empty
     *
     * @param object - object to check
     * @return true if empty, else false
     */
    public static boolean isEmpty(Map<?, ?> object) {
        return object == null || object.isEmpty();
    }

    /**
     * check if object is null or its text is blank
     *
     * @param object - object to check
     * @return true if empty, else false
     */
    public static boolean isEmpty(Object object) {
        // This overload is chosen whenever the static type is Object, so an empty list passed that
        // way is not empty (its text is "[]"), while whitespace-only text is.
        return object == null || object.toString().trim().isEmpty();
    }

    /**
     * check if exists data in given map
     *
     * @param map map to check
     * @param key data key
     * @return false if missing, null or the string "null"
     */
    public static boolean isDataExists(final Map<String, Object> map, String key) {

        // A missing key, a null value and the literal text "null" all count as absent, and a null
        // map throws.
        if (map.containsKey(key) && map.get(key) != null && !(map.get(key) instanceof String && ((String) map.get(key)).compareTo("null") == 0)) {
            return true;
        }
        return false;
    }

    /**
     * add new object value to map in key , check if value is not empty
     *
     * @param map   - map with data
     * @param key   - data key
     * @param value - data value
     */
    public static void addMapKeyValue(Map<String, Object> map, String key, Object value) {
        // Null or blank values are not stored, which leaves any existing entry for the key
        // unchanged.
        if (!isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * creates a non-negative hash code value, -1 for empty text
     */
    public static long doHash(String text) {
        long finalResult = -1;
        if (!TextUtils.isEmpty(text)) {
            int hash = -1;
            for (int i = 0; i < text.length(); i++) {
                // Each step multiplies by 33 and adds the char code, wrapping on int overflow;
                // e.g. "a" gives -32 - 1 + 97 = 64.
                hash = (hash << 5) + hash + text.charAt(i);
            }
            // Negative hashes are shifted above Integer.MAX_VALUE, so results span 0 to 2^32 - 1
            // and h and -h map to different values: -1 becomes 1 + 2^31. Integer.MIN_VALUE stays
            // negative under Math.abs and ends at 0.
            finalResult = Math.abs(hash);
            if (hash < 0) {
                finalResult += (long) Integer.MAX_VALUE + 1;
            }
        }
        return finalResult;
    }

    /**
     * check if class exists
     *
     * @param className fully qualified class name
     */
    public static boolean isClassExists(String className) {
        boolean isClassExists = false;
        try {
            // When the class is found, forName also runs its static initialization.
            Class.forName(className);
            isClassExists = true;
        } catch (ClassNotFoundException e) {}
        return isClassExists;
    }

    /**
     * compare two texts ignoring case; a null text only matches a null text
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : b != null && a.compareToIgnoreCase(b) == 0;
    }

}
