package com.talrevan.engagement;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers for epoch time, time differences, number checks, version padding and density
 * names; holds no state.
 */
class UtilsFormat {

	/**
	 * Time enumeration.
	 * 
	 */
	enum TimeType {
		MILLISECONDS, SECONDS, MINUTES, HOURS, DAYS
	}

	/**
	 * Logging property
	 */
	private static final String LOG_TAG = UtilsFormat.class.getSimpleName();
	
	private static final String MDPI = "mdpi";
	
	private static final String HDPI = "hdpi";
	
	private static final String XHDPI = "xhdpi";
	
	private static final String XXHDPI = "xxhdpi";
	
	private static final String XXXHDPI = "xxxhdpi";
	
	/**
	 * Returns UTC epoch time in seconds.
	 * 
	 * @return long
	 */
	public static long getUtcEpochTimeInSeconds() {
		// Integer division truncates, so 1999 ms gives 1 second.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Returns UTC epoch time in milliseconds.
	 * 
	 * @return long
	 */
	public static long getUtcEpochTimeInMilliseconds() {
		return System.currentTimeMillis();
	}

	/**
	 * Returns the difference between dates.
	 * 
	 * @param localEpochOld
	 *            Long
	 * @param localEpochNew
	 *            Long
	 * @param time
	 *            TimeType
	 * @return double
	 */
	public static double getTimeDiffInGivenType(long localEpochOld, long localEpochNew, TimeType time) {

		// Create Date object from java.util package
		Date dateOld = new Date(localEpochOld);
		// Create Calendar object
		Calendar calendarOld = Calendar.getInstance();
		// Set the calendar time with this date object
		calendarOld.setTime(dateOld);

		// Create Date object from java.util package
		Date dateNew = new Date(localEpochNew);
		// Create Calendar object
		Calendar calendarNew = Calendar.getInstance();
		// Set the calendar time with this date object
		calendarNew.setTime(dateNew);

		// Both values are the inputs unchanged; the Calendar round trip does not shift them.
		double time1 = calendarOld.getTimeInMillis();

		double time2 = calendarNew.getTimeInMillis();

		// A negative result means localEpochNew is earlier than localEpochOld.
		switch (time) {
		case MILLISECONDS:
			time1 = time2 - time1;
			break;
		case SECONDS:
			time1 = (time2 - time1) / 1000.0;
			break;
		case MINUTES:
			time1 = (time2 - time1) / (60.0 * 1000.0);
			break;
		case HOURS:
			time1 = (time2 - time1) / (60.0 * 60.0 * 1000.0);
			break;
		case DAYS:
			time1 = (time2 - time1) / (24.0 * 60.0 * 60.0 * 1000.0);
			break;
		default:
			time1 = -1;
			break;
		}

		// Rounds to two decimals, so 90500 ms in MINUTES gives 1.508333 and returns 1.51; the
		// default -1 stays -1.0.
		return ((Math.round(time1 * 100.0)) / 100.0);
	}

	/**
	 * Returns date in given format.
	 * 
	 * @param dateFormat
	 *            String
	 * @return current date
	 */
	public static String getEventsStatisticsDate(String dateFormat) {

		DateFormat formatter = new SimpleDateFormat(dateFormat);
		// Formats in UTC whatever the device zone; an invalid pattern throws
		// IllegalArgumentException to the caller.
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date now = new Date(System.currentTimeMillis());
		return formatter.format(now);
	}

	/**
	 * Returns offset from UTC.
	 * 
	 * @return offset
	 */
	public static int getOffsetFromUtc() {
		int offset;
		TimeZone tz = TimeZone.getDefault();
		Date now = new Date();
		// Whole hours only, truncated toward zero, so a +5:30 zone returns 5; includes daylight
		// saving at the current instant.
		offset = tz.getOffset(now.getTime()) / (1000 * 60 * 60);
		return offset;
	}

	/**
	 * Returns true only for a non-empty value that parses as the given type; any other class
	 * accepts any non-empty value.
	 */
	public static boolean isValidNumber(Class<?> clazz, String value) {

		boolean result = false;
		try {
			if (!TextUtils.isEmpty(value)) {
				if (clazz == double.class || clazz == Double.class) {
					Double.parseDouble(value);
				} else if (clazz == int.class || clazz == Integer.class) {
					Integer.parseInt(value);
				} else if (clazz == float.class || clazz == Float.class) {
					Float.parseFloat(value);
				} else if (clazz == long.class || clazz == Long.class) {
					Long.parseLong(value);
				}
				result = true;
			}
		} catch (Exception e) {
		}

		return result;
	}

	public static String getVersionWithLeadingZeros(String version) {

		if (!TextUtils.isEmpty(version)) {

			StringBuilder stringBuilder = new StringBuilder();

			// Parts that are empty or not int are skipped, so "1..2" becomes two padded parts.
			for (String versionValue : version.split("\\.", 0)) {

				if (isValidNumber(Integer.class, versionValue)) {
					// Eight-digit zero padding makes padded versions compare correctly as strings,
					// e.g. "1.10" becomes "00000001.00000010".
					stringBuilder.append(String.format(Locale.US, "%08d", Integer.parseInt(versionValue))).append(".");
				}
			}

			// Drops the trailing dot; if no part was numeric the version becomes empty.
			version = stringBuilder.length() > 0 ? stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) : "";
		}

		return version;
	}

	public static String getDisplayDensity(Context context) {
		// Null context or metrics, and any density not listed, such as low or tv, fall back to
		// hdpi.
		String result = HDPI;
		if(context != null && context.getResources() != null && context.getResources().getDisplayMetrics() != null) {
			switch (context.getResources().getDisplayMetrics().densityDpi){
				case DisplayMetrics.DENSITY_MEDIUM :
					result = MDPI;
					break;
				case DisplayMetrics.DENSITY_HIGH :
					result = HDPI;
					break;
				case DisplayMetrics.DENSITY_XHIGH :
					result = XHDPI;
					break;
				case DisplayMetrics.DENSITY_XXHIGH :
					result = XXHDPI;
					break;
				case DisplayMetrics.DENSITY_XXXHIGH :
					result = XXXHDPI;
					break;
			}
		}
		return result;
	}
}
