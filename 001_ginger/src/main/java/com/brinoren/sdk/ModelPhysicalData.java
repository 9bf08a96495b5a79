/*
 * Records the device's OS version, identifiers, maker, model, screen size, language and rooted
 * state when built with a Context, mostly through UtilsData, and converts that snapshot to and
 * from a flat JSON object. The OS version is also kept in a zero-padded form, and the full name is
 * built from the type and the version. Screen sizes arrive as strings and are parsed to ints, with
 * 0 when they are not valid numbers. fromJson writes the fields directly after the empty
 * constructor.
 */
package com.brinoren.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ModelPhysicalData
{
	private static final String LOG_TAG = ModelPhysicalData.class.getSimpleName();

	private String mDeviceOsType; //OS Type
	private String mDeviceOsVersion; //OS Version
	private String mDeviceOsComparableVersion; //OS version with every numeric part zero-padded to 8 digits (3.0.1 = 00000003.00000000.00000001)
	private String mDeviceOSFullName; //Full OS Name
	private String mDeviceUUID; //Device UUID
	private String mIMEI;
	private String mAdvertisingId; //Advertising ID
	private String mAndroidId; //Android ID
	private String mSimSerialNumber; //SIM Serial Number
	private String mHardwareSerialNumber; //Device Hardware Serial Number
	private String mManufacturer; //Device manufacturer
	private String mDeviceModel; //Device model
	private int mScreenWidth; //Device Screen Width
	private int mScreenHeight; //Device Screen Height
	private String mDeviceLanguage; //Device language name
	private String mDeviceIsoCode; //Device language iso code
	private int mIsRooted; //Indicates if the current mobile device is rooted. (1 for true and 0 for false)

	private ModelCPUData mCPUData;

	public String getDeviceOsType() {
		return mDeviceOsType;
	}
	
	public String getDeviceOsVersion() {
		return mDeviceOsVersion;
	}

	public String getDeviceOsComparableVersion() {
		return mDeviceOsComparableVersion;
	}

	public String getDeviceOSFullName() {
		return mDeviceOSFullName;
	}

	public String getDeviceUUID() {
		return mDeviceUUID;
	}

	public String getIMEI() {
		return mIMEI;
	}

	public String getAdvertisingId() {
		return mAdvertisingId;
	}

	public String getAndroidId() {
		return mAndroidId;
	}

	public String getSimSerialNumber() {
		return mSimSerialNumber;
	}

	public String getHardwareSerialNumber() {
		return mHardwareSerialNumber;
	}

	public String getManufacturer() {
		return mManufacturer;
	}

	public String getDeviceModel() {
		return mDeviceModel;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public String getDeviceLanguage() {
		return mDeviceLanguage;
	}

	public String getDeviceIsoCode() {
		return mDeviceIsoCode;
	}

	public int IsRooted() {
		return mIsRooted;
	}

	public ModelCPUData getCPUData() {
		return mCPUData;
	}

	/**
	 * Leaves every field null or 0 for fromJson to fill.
	 */
	public ModelPhysicalData() {
	}
	
	public ModelPhysicalData(Context context)
	{
		init(context);
	}
	
	private void init(Context context) 
	{
		// The type is fixed text, so for a version "9" the full name below reads "android 9".
		mDeviceOsType = "android";
		mDeviceOsVersion = UtilsData.getOSVersion();
		// This must follow the version assignment, since it pads that value; a null or empty
		// version is copied through unchanged.
		mDeviceOsComparableVersion = getVersionWithLeadingZeros(mDeviceOsVersion);
		mDeviceOSFullName = mDeviceOsType + " " + mDeviceOsVersion;

		mDeviceUUID = UtilsData.getDeviceUUID(context);
		mIMEI = UtilsData.getIMEI(context);
		// This comes from the value ManagerData has stored, not from the Context.
		mAdvertisingId = FactoryManager.getInstance().getManager(ManagerData.class).loadAdvertisingId();
		mAndroidId = UtilsData.getAndroidId(context);
		mSimSerialNumber = UtilsData.getSimSerialNumber(context);
		mHardwareSerialNumber = UtilsData.getHardwareSerialNumber();
		mManufacturer = UtilsData.getManufacturer();
		mDeviceModel = UtilsData.getModel();
		// Falls back to 0 when the reported width is not a valid integer; the height below works
		// the same way.
		mScreenWidth = getScreenWidht(context);
		mScreenHeight = getScreenHeight(context);
		mDeviceLanguage = UtilsData.getDeviceLanguage(context);
		mDeviceIsoCode = UtilsData.getDeviceIsoCode(context);
		mIsRooted = (UtilsData.isRooted() ? 1 : 0);
	}

	//@param version: 3.0.1
	//@return: 00000003.00000000.00000001 (parts that are not plain numbers are left out)
	private String getVersionWithLeadingZeros(String version) {
		// Null and empty versions skip the loop and are returned unchanged.
		if (!TextUtils.isEmpty(version)) {
			StringBuilder sb = new StringBuilder();
			// The dot is escaped because split takes a regex. With limit 0, trailing empty parts
			// are dropped, so "3.0." yields just "3" and "0".
			String[] arrVerNumber = version.split("\\.", 0);
			for (String item : arrVerNumber) {
				// Parts that fail the check are skipped, not zero-filled: "7.1.beta" becomes
				// "00000007.00000001". Equal widths make string order follow number order, since
				// "00000010" sorts after "00000009" while "10" sorts before "9".
				if (UtilsFormat.isValidNumber(Integer.class, item)) {
					// %08d sets only a minimum width, so a part longer than eight digits is kept
					// whole and ends up wider than the rest.
					item = String.format("%08d", Integer.parseInt(item));
					sb.append(item).append(".");
				}
			}
			// Drops the single trailing dot added after the last part. If no part passed, the
			// result is an empty string, so "beta" gives "".
			version = sb.length() > 0 ? sb.toString().substring(0, sb.toString().length() - 1) : "";
		}

		return version;
	}

	private int getScreenWidht(Context context) {
		int intWidth = 0;
		String width = UtilsData.getScreenWidth(context);

		// Checking first means Integer.parseInt only sees text the check accepts.
		if (UtilsFormat.isValidNumber(Integer.class, width)) {
			intWidth = Integer.parseInt(width);
		}

		return intWidth;
	}

	private int getScreenHeight(Context context) {
		int intHeight = 0;
		String height = UtilsData.getScreenHeight(context);

		if (UtilsFormat.isValidNumber(Integer.class, height)) {
			intHeight = Integer.parseInt(height);
		}

		return intHeight;
	}

	/**
	 * Only the OS version is compared case-sensitively through TextUtils.equals; every other text
	 * field ignores case. A null text field only matches a null field. mCPUData takes no part in
	 * the comparison.
	 */
	public boolean isEqual(ModelPhysicalData physicalData)
	{
		boolean isEquel = false;

		// The conditions run left to right and stop at the first mismatch. A null argument throws
		// NullPointerException at the first getter call.
		isEquel = (
			UtilsGeneral.equalsIgnoreCase(mDeviceOsType, physicalData.getDeviceOsType()) &&
			(TextUtils.equals(mDeviceOsVersion, physicalData.getDeviceOsVersion())) && 
			UtilsGeneral.equalsIgnoreCase(mDeviceOsComparableVersion, physicalData.getDeviceOsComparableVersion()) &&
			UtilsGeneral.equalsIgnoreCase(mDeviceOSFullName, physicalData.getDeviceOSFullName()) &&
			UtilsGeneral.equalsIgnoreCase(mDeviceUUID, physicalData.getDeviceUUID()) &&
			UtilsGeneral.equalsIgnoreCase(mIMEI, physicalData.getIMEI()) &&
			UtilsGeneral.equalsIgnoreCase(mAdvertisingId, physicalData.getAdvertisingId()) &&
			UtilsGeneral.equalsIgnoreCase(mAndroidId, physicalData.getAndroidId()) &&
			UtilsGeneral.equalsIgnoreCase(mSimSerialNumber, physicalData.getSimSerialNumber()) &&
			UtilsGeneral.equalsIgnoreCase(mHardwareSerialNumber, physicalData.getHardwareSerialNumber()) &&
			UtilsGeneral.equalsIgnoreCase(mManufacturer, physicalData.getManufacturer()) &&
			UtilsGeneral.equalsIgnoreCase(mDeviceModel, physicalData.getDeviceModel()) &&
			(mScreenWidth == physicalData.getScreenWidth()) &&
			(mScreenHeight == physicalData.getScreenHeight()) &&
			UtilsGeneral.equalsIgnoreCase(mDeviceLanguage, physicalData.getDeviceLanguage()) &&
			UtilsGeneral.equalsIgnoreCase(mDeviceIsoCode, physicalData.getDeviceIsoCode()) &&
			(mIsRooted == physicalData.IsRooted())
		);

		return isEquel;
	}

    public String toJson() {
		JSONObject json = new JSONObject();
		try
		{
        	// Keys must match those fromJson reads, including the capitals in "deviceOSFullName".
        	// The three int fields are always written.
        	json.accumulate("deviceOsType", mDeviceOsType);
			json.accumulate("deviceOsVersion", mDeviceOsVersion);
			json.accumulate("deviceOsComparableVersion", mDeviceOsComparableVersion);
			json.accumulate("deviceOSFullName", mDeviceOSFullName);
			json.accumulate("deviceUUID", mDeviceUUID);
			json.accumulate("imei", mIMEI);
			json.accumulate("advertisingId", mAdvertisingId);
			json.accumulate("androidId", mAndroidId);
			json.accumulate("simSerialNumber", mSimSerialNumber);
			json.accumulate("hardwareSerialNumber", mHardwareSerialNumber);
			json.accumulate("manufacturer", mManufacturer);
			json.accumulate("deviceModel", mDeviceModel);
			json.accumulate("screenWidth", mScreenWidth);
			json.accumulate("screenHeight", mScreenHeight);
			json.accumulate("deviceLanguage", mDeviceLanguage);
			json.accumulate("deviceIsoCode", mDeviceIsoCode);
			json.accumulate("isRooted", mIsRooted);
		}
		catch (JSONException e)
		{
		}

		return json.toString();
	}

	/**
	 * Returns null for a null or empty string; a text key that toJson left out for a null field is
	 * read back as null, and a parse error or a missing number leaves a partly filled object.
	 */
	public static ModelPhysicalData fromJson(String strClassJson)
	{
		ModelPhysicalData physicalData = null;
		try
		{
			if (!TextUtils.isEmpty(strClassJson)) {
				physicalData = new ModelPhysicalData();
				
				// Text fields use optString with a null fallback, so a missing key gives null
				// rather than an empty string.
				JSONObject json = new JSONObject(strClassJson);
				physicalData.mDeviceOsType = json.optString("deviceOsType", null);
				physicalData.mDeviceOsVersion = json.optString("deviceOsVersion", null);
				physicalData.mDeviceOsComparableVersion = json.optString("deviceOsComparableVersion", null);
				physicalData.mDeviceOSFullName = json.optString("deviceOSFullName", null);
				physicalData.mDeviceUUID = json.optString("deviceUUID", null);
				physicalData.mIMEI = json.optString("imei", null);
				physicalData.mAdvertisingId = json.optString("advertisingId", null);
				physicalData.mAndroidId = json.optString("androidId", null);
				physicalData.mSimSerialNumber = json.optString("simSerialNumber", null);
				physicalData.mHardwareSerialNumber = json.optString("hardwareSerialNumber", null);
				physicalData.mManufacturer = json.optString("manufacturer", null);
				physicalData.mDeviceModel = json.optString("deviceModel", null);
				// Without "screenHeight", mScreenWidth is set, but language and ISO code stay null
				// and mIsRooted stays 0.
				physicalData.mScreenWidth = json.getInt("screenWidth");
				physicalData.mScreenHeight = json.getInt("screenHeight");
				physicalData.mDeviceLanguage = json.optString("deviceLanguage", null);
				physicalData.mDeviceIsoCode = json.optString("deviceIsoCode", null);
				physicalData.mIsRooted = json.getInt("isRooted");
			}
		}
		catch (JSONException e)
		{
		}

		return physicalData;
	}
}
