/*
 * Static helpers for incoming message handling. They check an API key's shape, split a deeplink at
 * its question mark, and decide whether a campaign message may be shown by comparing a stored last
 * appearance with a minimum interval. They also match a message's identifier against the host
 * package and pull a JSON payload out of special campaign pushes, alongside generic empty checks,
 * hashing, cloning and stream helpers. Many methods catch every exception, log it through
 * UtilsLogger (often also ExceptionLoggerBase) and return a fallback such as false, null or -1.
 * isMessageAuthorized reads and writes campaign records through managers from FactoryManager, so
 * FactoryManager must be ready before it runs.
 */
package com.talrevan.engagement;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

class UtilsGeneral {

	/**
	 * Logging property
	 */
	private static final String LOG_TAG = UtilsGeneral.class.getSimpleName();

	private static final String QUESTION_MARK_CHAR = "?";

	public static final String AMPERSAND_CHAR = "&";

	public static final String KEY_GME_PART = "gme_part";

	public static final String KEY_HOSTING_APPLICATION_PART = "hosting_application_part";

	private static final String NOTIFICATION_COMPAT_BUILDER_CLASS = "android.support.v4.app.NotificationCompat$Builder";

	/**
	 * Interval in seconds used by isMessageAuthorized when the message carries no usable
	 * min_time_between_comm; 86400 seconds is one day.
	 */
	private static final String MIN_TIME_BETWEEN_COMM_DEFAULT = "86400";
	
	private static final String ERROR_CAN_BUILD_NOTIFICATION = "Can build notification";
	
	private static final String ERROR_SUPPORT_V4_LIBRARY_DOES_NOT_EXSITS = "Support v4 library doesn't exsits";
	
	private static final String ERROR_MESSAGE_AUTHORIZED = "Message Authorized";
	
	private static final String ERROR_NO_CAMPAIGN_ID = "No campaign id";
	
	private static final String ERROR_CAMPAIGN_ID_FORMAT_FAILED = "Campaign id forma failed";
	
	private static final String ERROR_MIN_TIME_BETWEEN_COMM_FORMAT_FAILED = "Min time between comm format failed";
	
	private static final String ERROR_NO_MIN_TIME_BETWEEN_COMM = "No min time between comm";
	
	private static final String ERROR_SPLIT_STRING_INTO_ARRAY_LIST = "Split string into array list";
	
	private static final String ERROR_PARSE_DEEPLINK = "Parse deeplink";
	
	private static final String ERROR_GME_RESULT = "GME result";
	
	private static final String ERROR_INIT_GME = "Error from %s method, GME must be initialize before using";
	
	private static final String ERROR_HOSTING_APPLICATION_MESSAGE_CHECK = "Hosting application message check";
	
	private static final String ERROR_NO_GME_IDENTIFIER = "No GME identifier";
	
	private static final String ERROR_NO_PACKAGE_NAME = "No package name";
	
	private static final String ERROR_NO_MESSAGE_DATA = "No message data";
	
	private static final String ERROR_GME_CLASSES_INITIALIZATION_CHECK = "GME classes initialization check";
	
	private static final String ERROR_AD_SMARTS_CAMPAIGN_CHECK = "Ad smarts campaign check";
	
	private static final String ERROR_VALIDATE_GME_API_KEY = "Validate GME api key";
	
	/**
	 * Stores message on the given result and returns it. If setting throws, including a
	 * NullPointerException for a null gmeResult, the failure is logged and null is returned.
	 */
	public static GMEResult gmeResult(Context context, GMEResult gmeResult, String message) {

		try {

			gmeResult.setMessage(message);

		} catch (Exception e) {
			UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : ERROR_GME_RESULT);
			new ExceptionLoggerBase().Log(context, e, ERROR_GME_RESULT, true, false, null);
			gmeResult = null;
		}

		return gmeResult;
	}

	/**
	 * Accepts keys of the form "text&digits": "abc&12345" gives true, while "abc&", "&123" and
	 * "abc&x" give false. Segments after the second are ignored, so "abc&12&zz" is accepted.
	 */
	public static boolean validateGMEApiKey(Context context, String apiKey) {

		boolean result = false;

		try {

			if (!TextUtils.isEmpty(apiKey)) {

				if (apiKey.contains(AMPERSAND_CHAR)) {

					// The split is on a literal ampersand; the backslash keeps the character
					// literal inside the regular expression.
					Pattern ampersandCharPattern = Pattern.compile("\\" + AMPERSAND_CHAR);
					String[] apiKeyArray = ampersandCharPattern.split(apiKey);

					// Pattern.split keeps a leading empty segment, so a key starting with '&'
					// fails here.
					if (apiKeyArray.length > 0 && !TextUtils.isEmpty(apiKeyArray[0] + "")) {

						String appIdString = "";

						// Trailing empty segments are dropped by the split, so "abc&" gives one
						// element. appIdString then stays empty and isValidNumber rejects it.
						if (apiKeyArray.length > 1) {

							appIdString = apiKeyArray[1];

							if (TextUtils.isEmpty(appIdString)) {
								return result;
							}
						}

						// The second segment must parse as a long, so values beyond the int range
						// are still accepted.
						result = UtilsFormat.isValidNumber(Long.class, appIdString);
					}
				}
			}

		} catch (Exception e) {
			UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : ERROR_VALIDATE_GME_API_KEY);
			new ExceptionLoggerBase().Log(context, e, ERROR_VALIDATE_GME_API_KEY, true, false, null);
		}

		return result;
	}
	
	/**
	 * Break GME deeplink into two parts. First part is part before question mark (gme part) and second part is the complete deeplink (hosting
	 * application part).
	 * 
	 * @param moduleContext
	 *            Context
	 * @param deeplink
	 *            String
	 * @return Map<String, Object>
	 */
	public static Map<String, Object> parseDeeplink(Context moduleContext, String deeplink) {

		// Stays null when deeplink is empty or null, so callers must check before reading the map.
		Map<String, Object> result = null;

		try {

			String gmePart = "";

			if (!TextUtils.isEmpty(deeplink)) {

				if (deeplink.contains(QUESTION_MARK_CHAR)) {

					Pattern questionMarkCharPattern = Pattern.compile("\\" + QUESTION_MARK_CHAR);
					String[] gmePartArray = questionMarkCharPattern.split(deeplink);

					// A deeplink of just "?" splits into no elements, so the gme part stays an
					// empty string.
					if (gmePartArray.length > 0) {

						gmePart = gmePartArray[0] + "";

						// "?x=1" yields an empty first segment, which is replaced by the
						// placeholder text so the key never maps to an empty string in that case.
						if (TextUtils.isEmpty(gmePart)) {
							gmePart = "no data before the question mark";
						}
					}

				} else {
					gmePart = deeplink;
				}

				Map<String, Object> deeplinkData = new HashMap<String, Object>();
				deeplinkData.put(KEY_GME_PART, gmePart);
				deeplinkData.put(KEY_HOSTING_APPLICATION_PART, deeplink);

				result = deeplinkData;
			}

		} catch (Exception e) {
			UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : ERROR_PARSE_DEEPLINK);
			new ExceptionLoggerBase().Log(moduleContext, e, ERROR_PARSE_DEEPLINK, true, false, null);
		}

		return result;
	}

	/**
	 * Checks whether notifications can be built: either the current android version supports it or the support v4 compatibility
	 * library is available.
	 * 
	 * @return boolean
	 */
	public static boolean canBuildNotification(Context moduleContext) {

		// Starts true, so with a non-null context it becomes false only when both checks below
		// fail or an exception occurs.
		boolean result = true;

		try {

			if (moduleContext != null) {

				// Fails only when UtilsData.hasJellyBean() is false and the compat builder class
				// can't be loaded by name.
				if (!UtilsData.hasJellyBean() && !isClassExists(NOTIFICATION_COMPAT_BUILDER_CLASS)) {

					UtilsLogger.e(LOG_TAG, ERROR_SUPPORT_V4_LIBRARY_DOES_NOT_EXSITS);
					new ExceptionLoggerBase().Log(moduleContext, new IllegalArgumentException(ERROR_SUPPORT_V4_LIBRARY_DOES_NOT_EXSITS),
							ERROR_SUPPORT_V4_LIBRARY_DOES_NOT_EXSITS, true, false, null);
					result = false;
				}

			} else {
				result = false;
			}

		} catch (Exception e) {
			UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : ERROR_CAN_BUILD_NOTIFICATION);
			new ExceptionLoggerBase().Log(moduleContext, e, ERROR_CAN_BUILD_NOTIFICATION, true, false, null);
			result = false;
		}

		return result;
	}

	/**
	 * Returns true only when a new campaign record is stored successfully or enough seconds have
	 * passed since the stored last appearance. Every malformed input yields false after logging.
	 */
	public static boolean isMessageAuthorized(Context context, Map<String, Object> messageData) {

		boolean result = false;

		try {

			if (isDataExists(messageData, "campaign_id")) {

				String campaignId = (String) messageData.get("campaign_id");

				if (UtilsFormat.isValidNumber(Integer.class, campaignId)) {

					// Used when min_time_between_comm is missing or does not parse as an int.
					String timeBetweenCommValue = MIN_TIME_BETWEEN_COMM_DEFAULT;

					if (isDataExists(messageData, "min_time_between_comm")) {

						timeBetweenCommValue = (String) messageData.get("min_time_between_comm");

						if (!UtilsFormat.isValidNumber(Integer.class, timeBetweenCommValue)) {
							UtilsLogger.e(LOG_TAG, ERROR_MIN_TIME_BETWEEN_COMM_FORMAT_FAILED);
							new ExceptionLoggerBase().Log(context, new Exception(), ERROR_MIN_TIME_BETWEEN_COMM_FORMAT_FAILED, true, false, null);
							timeBetweenCommValue = MIN_TIME_BETWEEN_COMM_DEFAULT;
						}

					} else {
						UtilsLogger.e(LOG_TAG, ERROR_NO_MIN_TIME_BETWEEN_COMM);
						new ExceptionLoggerBase().Log(context, new Exception(), ERROR_NO_MIN_TIME_BETWEEN_COMM, true, false, null);
					}

					// The candidate record always carries the current time as last appearance, so
					// storing it restarts the waiting window.
					ModelCampaign modelCampaign = new ModelCampaign();
					modelCampaign.setCampaignId(Integer.parseInt(campaignId));
					modelCampaign.setMinTimeBetweenComm(Integer.parseInt(timeBetweenCommValue));
					modelCampaign.setLastAppearance(UtilsFormat.getUtcEpochTimeInMilliseconds());

					ManagerPersistentData managerPersistentData = FactoryManager.getInstance().getManager(ManagerPersistentData.class);
					ModelCampaign dbModelCampaign = managerPersistentData.loadCampaign(Integer.parseInt(campaignId));

					// isEmpty(Object) treats null, or a record whose toString is blank, as no
					// stored campaign; the first message of a campaign is therefore authorized
					// whenever the insert succeeds.
					if (isEmpty(dbModelCampaign)) {
						result = managerPersistentData.addCampaign(modelCampaign);
					} else {

						// The difference is in seconds rounded to two decimals and must be
						// strictly greater. Stored at T, a message at T plus 90000 s passes a
						// 86400 interval, while one at T plus 3600 s, or exactly 86400.00 s, is
						// refused.
						if (UtilsFormat.getTimeDiffInGivenType(dbModelCampaign.getLastAppearance(), UtilsFormat.getUtcEpochTimeInMilliseconds(),
								UtilsFormat.TimeType.SECONDS) > modelCampaign.getMinTimeBetweenComm()) {

							UtilsLogger.e(LOG_TAG, "Message authorized.");
							managerPersistentData.updateCampaign(modelCampaign);
							result = true;

						} else {

							UtilsLogger.e(LOG_TAG, "Message unauthorized.");

							// On refusal only a changed interval is saved, and the old last
							// appearance is copied in so the current waiting window is not
							// restarted.
							if (modelCampaign.getMinTimeBetweenComm() != dbModelCampaign.getMinTimeBetweenComm()) {

								modelCampaign.setLastAppearance(dbModelCampaign.getLastAppearance());
								managerPersistentData.updateCampaign(modelCampaign);
							}
						}
					}

				} else {
					UtilsLogger.e(LOG_TAG, ERROR_CAMPAIGN_ID_FORMAT_FAILED);
					new ExceptionLoggerBase().Log(context, new Exception(), ERROR_CAMPAIGN_ID_FORMAT_FAILED, true, false, null);
				}

			} else {
				UtilsLogger.e(LOG_TAG, ERROR_NO_CAMPAIGN_ID);
				new ExceptionLoggerBase().Log(context, new Exception(), ERROR_NO_CAMPAIGN_ID, true, false, null);
			}

		} catch (Exception e) {
			UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : ERROR_MESSAGE_AUTHORIZED);
			new ExceptionLoggerBase().Log(context, e, ERROR_MESSAGE_AUTHORIZED, true, false, null);
		}

		return result;
	}

	/**
	 * True only for a non-empty string that parses as an int: "42" passes, while "4.2" and
	 * "3000000000" fail.
	 */
	public static boolean isCampaignIdOk(String campaignId) {
		return UtilsFormat.isValidNumber(Integer.class, campaignId);
	}

	/**
	 * True only when FactoryManager reports no uninitialized classes (null or an empty list).
	 * Otherwise the failure is logged with methodName in the message and the class list attached
	 * as extra data.
	 */
	public static boolean isGMEClassesInitialized(Context context, String methodName) {

		boolean result = false;

		try {

			ArrayList<String> uninitializedClasses = FactoryManager.getInstance().getUninitializedClasses();

			if (isEmpty(uninitializedClasses)) {

				result = true;

			} else {

				Map<String, Object> extraData = new HashMap<String, Object>();
				extraData.put("uninitialized_classes", uninitializedClasses);
				new ExceptionLoggerBase().Log(context, new Exception(), String.format(ERROR_INIT_GME, methodName), true, false, extraData);
			}

		} catch (Exception e) {
			UtilsLogger.e(LOG_TAG, ERROR_GME_CLASSES_INITIALIZATION_CHECK);
			new ExceptionLoggerBase().Log(context, e, ERROR_GME_CLASSES_INITIALIZATION_CHECK, true, false, null);
			result = false;
		}

		return result;
	}

	/**
	 * Reads "brinoren_identifier" from an Intent's string extra or from a Map entry and requires
	 * an exact, case-sensitive match with packageName. Any other message type leaves the
	 * identifier null and yields false.
	 */
	public static boolean isHostingApplicationMessage(Context context, String packageName, Object messageObject) {
		boolean result;
		try {
			if (TextUtils.isEmpty(packageName)) {
				UtilsLogger.e(LOG_TAG, ERROR_NO_PACKAGE_NAME);
				new ExceptionLoggerBase().Log(context, new Exception(), ERROR_NO_PACKAGE_NAME, true, false, null);
				result = false;
			} else if (isEmpty(messageObject)) {
				UtilsLogger.e(LOG_TAG, ERROR_NO_MESSAGE_DATA);
				new ExceptionLoggerBase().Log(context, new Exception(), ERROR_NO_MESSAGE_DATA, true, false, null);
				result = false;
			} else {
				String gmeIdentifier = null;
				if (messageObject instanceof Intent) {
					Intent messageData = (Intent) messageObject;
					if (messageData != null) {
						gmeIdentifier = messageData.getStringExtra("brinoren_identifier");
					}
				} else if (messageObject instanceof Map) {
					@SuppressWarnings("unchecked")
					Map<String, Object> messageData = (Map<String, Object>) messageObject;
					if (isDataExists(messageData, "brinoren_identifier")) {
						gmeIdentifier = (String) messageData.get("brinoren_identifier");
					}
				}
				if (TextUtils.isEmpty(gmeIdentifier)) {
					UtilsLogger.e(LOG_TAG, ERROR_NO_GME_IDENTIFIER);
					new ExceptionLoggerBase().Log(context, new Exception(), ERROR_NO_GME_IDENTIFIER, true, false, null);
					result = false;
				} else {
					result = (gmeIdentifier.compareTo(packageName) == 0);
				}
			}
		} catch (Exception e) {
			UtilsLogger.e(LOG_TAG, ERROR_HOSTING_APPLICATION_MESSAGE_CHECK);
			new ExceptionLoggerBase().Log(context, e, ERROR_HOSTING_APPLICATION_MESSAGE_CHECK, true, false, null);
			result = false;
		}
		return result;
	}

	/**
	 * Expects message → title → text equal to "adsmartscampaign" and message → body → text holding
	 * a map, which is returned as a JSON string. Any other shape returns null.
	 */
	public static String isAdSmartsCampaign(Context context, Map<String, Object> messageData) {

		String result = null;

		try {

			// A null messageData or a value of the wrong type throws here or at a later cast; the
			// exception is logged and null is returned.
			Map<String, Object> pushMessage = (Map<String, Object>) messageData.get("message");

			if (isDataExists(pushMessage, "title") && isDataExists(pushMessage, "body")) {

				Map<String, Object> title = (Map<String, Object>) pushMessage.get("title");

				if (isDataExists(title, "text")) {

					String titleText = (String) title.get("text");

					if (!TextUtils.isEmpty(titleText) && titleText.compareTo("adsmartscampaign") == 0) {

						Map<String, Object> body = (Map<String, Object>) pushMessage.get("body");

						if (isDataExists(body, "text")) {

							Map<String, Object> bodyText = (Map<String, Object>) body.get("text");

							if (!isEmpty(bodyText)) {
								JSONObject jsonObject = new JSONObject();
								jsonObject = UtilsJSON.mapToJSONObject(jsonObject, bodyText);
								result = jsonObject.toString();
							}
						}
					}
				}
			}

		} catch (Exception e) {
			UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : ERROR_AD_SMARTS_CAMPAIGN_CHECK);
			new ExceptionLoggerBase().Log(context, e, ERROR_AD_SMARTS_CAMPAIGN_CHECK, true, false, null);
		}

		return result;
	}

	/**
	 * The delimiter is a regular expression, so "1.2.3" split on "." matches every character and
	 * yields null; pass "\\." for a literal dot.
	 */
	public static ArrayList<String> splitStringIntoArrayList(String resourceString, String delimeter) {

		ArrayList<String> result = null;

		try {

			if (!TextUtils.isEmpty(resourceString)) {

				// Trailing empty pieces are dropped, so "a,b,," with "," gives [a, b], and a
				// string made only of delimiters gives an empty array.
				String[] resourceArray = resourceString.split(delimeter);

				if (!isEmpty(resourceArray)) {

					result = new ArrayList<String>(Arrays.asList(resourceArray));

					// Converts an empty split into null, so callers see either null or a non-empty
					// list. A null delimiter throws, is caught, and also yields null.
					if (isEmpty(result)) {
						result = null;
					}

				} else {
					result = null;
				}
			}

		} catch (Exception e) {
			UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : ERROR_SPLIT_STRING_INTO_ARRAY_LIST);
			result = null;
		}

		return result;
	}

	/**
	 * The overload is chosen by the argument's compile-time type; a list or map passed as Object
	 * goes to the toString-based version below.
	 */
	public static boolean isEmpty(ArrayList<?> data) {
		return data == null || data.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * Treats null and any value whose toString is blank as empty, so "" and "   " count as empty,
	 * while 0 and an empty map printed as "{}" do not.
	 */
	public static boolean isEmpty(Object data) {
		return data == null || data.toString().trim().isEmpty();
	}

	/**
	 * True when key maps to a non-null value. String values must also be non-empty and not the
	 * literal "null": {"a":"null"} and {"a":""} give false, while {"a":" "} and {"a":0} give true.
	 */
	public static boolean isDataExists(Map<String, Object> extraData, String key) {

		boolean result = false;

		if (!isEmpty(extraData)) {

			if (extraData.containsKey(key) && extraData.get(key) != null) {

				if (!(extraData.get(key) instanceof String)) {
					result = true;
				} else if (!TextUtils.isEmpty((String) extraData.get(key)) && ((String) extraData.get(key)).compareTo("null") != 0) {
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Skips null and blank-text values. Not guarded, so a null map throws when a non-empty value
	 * is added.
	 */
	public static void addMapKeyValue(Map<String, Object> gmapMap, String key, Object value) {

		if (!isEmpty(value)) {
			gmapMap.put(key, value);
		}
	}

	/**
	 * Returns -1 for null or empty input. Otherwise it returns a non-negative long built from a
	 * 32-bit rolling hash, with the sign moved into bit 31.
	 */
	public static long doHash(String value) {

		long hash = -1;

		try {
			if (!TextUtils.isEmpty(value)) {
				
				int h = 5381;

				for (int i = 0; i < value.length(); i++) {
					// (h << 5) + h equals h * 33 plus the character code, with int overflow
					// wrapping. For "a": 5381 * 33 + 97 = 177670, which is positive and returned
					// as is.
					h = (h << 5) + h + value.charAt(i);
				}

				boolean negative = false;

				if (h < 0) {
					negative = true;
				}

				// A negative h has its magnitude kept and bit 31 set in the long. For h = -5 the
				// result is 5 | 2^31 = 2147483653.
				hash = Math.abs(h);

				if (negative) {
					hash = hash | (1L << 31);
				}
            }
        } catch (Exception e) {
          UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : "Can't execute do hash");
        }

        return hash;
    }

    /**
     * Acts only when ManagerData reports the EXPAND_STATUS_BAR permission. The status bar service
     * is reached through reflection by class and method name. Every exception is discarded without
     * logging, so a failure simply leaves the panels as they are.
     */
    public static void collapsePanels(Context context) {

        try {

            ManagerData managerData = FactoryManager.getInstance().getManager(ManagerData.class);

            if (managerData != null && managerData.isAppPermissionNameExists(Manifest.permission.EXPAND_STATUS_BAR)) {

                if (context != null && isClassExists("android.app.StatusBarManager")) {

                    Object statusbarManager = context.getSystemService("statusbar");

                    if (statusbarManager != null) {

                        Class<?> statusbarManagerClass = Class.forName("android.app.StatusBarManager");

                        // The method name chosen depends on UtilsData.hasJellyBeanMR1():
                        // "collapsePanels" when true, "collapse" otherwise.
                        if (UtilsData.hasJellyBeanMR1()) {
                            Method statusbarManagerMethod = statusbarManagerClass.getMethod("collapsePanels");
                            statusbarManagerMethod.invoke(statusbarManager);
                        } else {
                            Method statusbarManagerMethod = statusbarManagerClass.getMethod("collapse");
                            statusbarManagerMethod.invoke(statusbarManager);
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
    }
    
    /**
     * Class.forName also initializes the class when it is found. Only ClassNotFoundException
     * yields false; errors such as NoClassDefFoundError are not caught and reach the caller.
     */
    public static boolean isClassExists(String className) {
        boolean result = true;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : "ClassNotFoundException");
            result = false;
        }
        return result;
    }

    /**
     * Copies through Java serialization, so every object in the graph must be Serializable;
     * otherwise the exception is logged and null is returned. Values with blank toString, such as
     * "", also return null.
     */
    public static Object deepClone(Object object) {

        Object result = null;

        try {

            if(!isEmpty(object)) {

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);

                objectOutputStream.writeObject(object);

                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);

                result = objectInputStream.readObject();
            }

        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : "Can't execute deep clone");
        }

        return result;
    }

    /**
     * Returns null for null data or for an encoding name the platform does not support.
     */
    public static String byteToString(byte[] data, String encoding) {

        String res = null;
        try {
            if (data != null) {
                res = new String(data, encoding);
            }
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : "Can't convert byte to string.");
            res = null;
        }
        return res;
    }
    
    /**
     * Reads 1024-byte chunks until read returns -1. The stream is never closed here, so the caller
     * keeps ownership, and on a read error any partial data is dropped and null is returned.
     */
    public static byte[] readFully(InputStream inputStream) {

        try {

            if (inputStream != null) {

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }
                return baos.toByteArray();

            }
        } catch (Exception e) {
            UtilsLogger.e(LOG_TAG, e != null ? e.getMessage() : "Can't convert inputstream to string.");
        }
        return null;
    }

    /**
     * Both keys are always present in the result. A Bundle or ModelPushMessage supplies JSON
     * strings that are converted to maps, a Map supplies its entries by direct cast, and any other
     * type leaves both as new empty maps.
     */
    public static Map<String, Object> initExtraData(Object messageData) {

        Map<String, Object> extraData = new HashMap<String, Object>();

        Map<String, Object> metaData = new HashMap<String, Object>();
        Map<String, Object> operableData = new HashMap<String, Object>();

        if(messageData instanceof Bundle) {

            // Has no exception handling, so a non-String "meta_data" entry in the Bundle throws
            // ClassCastException to the caller.
            String metaDataString = (String) ((Bundle) messageData).get("meta_data");
            metaData = UtilsJSON.jsonObjectStringToMap(metaDataString);

            String operableDataString = (String) ((Bundle) messageData).get("operable_data");
            operableData = UtilsJSON.jsonObjectStringToMap(operableDataString);

        } else if(messageData instanceof ModelPushMessage) {

            String metaDataString = ((ModelPushMessage) messageData).getMetaData();
            metaData = UtilsJSON.jsonObjectStringToMap(metaDataString);

            String operableDataString = ((ModelPushMessage) messageData).getOperableData();
            operableData = UtilsJSON.jsonObjectStringToMap(operableDataString);

        } else if (messageData instanceof Map) {

            Map<String, Object> delegateMessage = (Map<String, Object>) messageData;

            // Missing entries become null values here rather than empty maps.
            metaData = (Map<String, Object>) delegateMessage.get("meta_data");

            operableData = (Map<String, Object>) delegateMessage.get("operable_data");
        }

        extraData.put("meta_data", metaData);
        extraData.put("operable_data", operableData);

        return extraData;
    }

    /**
     * compare two texts ignoring case; a null text only matches a null text
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : b != null && a.compareToIgnoreCase(b) == 0;
    }
}
