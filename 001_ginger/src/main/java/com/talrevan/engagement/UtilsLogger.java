package com.talrevan.engagement;

import android.util.Log;

/**
 * @class UtilsLogger This class is used to LOG verbose, debug, information,
 *        warning and error message in Log cat . Messages are only written when
 *        logging is enabled in {@link ManagerData} .
 * 
 * 
 */
public final class UtilsLogger {

	private static final String LOG_TAG = UtilsLogger.class.getSimpleName();

	/**
	 * 
	 * @param TAG
	 *            is tag used to keep log
	 * @param msg
	 *            is message to be logged
	 * 
	 * @brief This method is used to display debug message in Log Cat. It
	 *        checks whether logging is enabled or not then it use Log.d() to
	 *        display messages in Log cat.
	 * 
	 */
	public static void d(String TAG, String msg) {
		// Each level method checks canLog first, so turning logging off in ManagerData silences
		// every level.
		if (canLog(Log.DEBUG)) {
			Log.d(TAG, msg);
		}
	}

	/**
	 * 
	 * @param TAG
	 *            is tag used to keep log
	 * @param msg
	 *            is message to be logged
	 * 
	 * @brief This method is used to display verbose message in Log Cat. It
	 *        checks whether logging is enabled or not then it use Log.v() to
	 *        display messages in Log cat.
	 * 
	 */
	public static void v(String TAG, String msg) {
		if (canLog(Log.VERBOSE)) {
			Log.v(TAG, msg);
		}
	}

	/**
	 * 
	 * @param TAG
	 *            is tag used to keep log
	 * @param msg
	 *            is message to be logged
	 * 
	 * @brief This method is used to display information message in Log Cat. It
	 *        checks whether logging is enabled or not then it use Log.i() to
	 *        display messages in Log cat.
	 * 
	 */
	public static void i(String TAG, String msg) {
		if (canLog(Log.INFO)) {
			Log.i(TAG, msg);
		}
	}

	/**
	 * 
	 * @param TAG
	 *            is tag used to keep log
	 * @param msg
	 *            is message to be logged
	 * @param tr
	 * @brief This method is used to display information message in Log Cat. It
	 *        checks whether logging is enabled or not then it use Log.i() to
	 *        display messages in Log cat.
	 * 
	 */
	public static void i(String TAG, String msg, Throwable tr) {
		if (canLog(Log.INFO)) {
			Log.i(TAG, msg, tr);
		}
	}

	/**
	 * 
	 * @param TAG
	 *            is tag used to keep log
	 * @param msg
	 *            is message to be logged
	 * @brief This method is used to display warning message in Log Cat. It
	 *        checks whether logging is enabled or not then it use Log.w() to
	 *        display warning messages in Log cat.
	 * 
	 */
	public static void w(String TAG, String msg) {
		if (canLog(Log.WARN)) {
			Log.w(TAG, msg);
		}
	}

	/**
	 * 
	 * @param TAG
	 *            is tag used to keep log
	 * @param msg
	 *            is message to be logged
	 * @param tr
	 *            is throwable for which we get this message .
	 * @brief This method is used to display warning message in Log Cat. It
	 *        checks whether logging is enabled or not then it use Log.w() to
	 *        display warning messages in Log cat.
	 */
	public static void w(String TAG, String msg, Throwable tr) {
		if (canLog(Log.WARN)) {
			Log.w(TAG, msg, tr);
		}
	}

	/**
	 * 
	 * @param TAG
	 *            is tag used to keep log
	 * @param msg
	 *            is message to be logged
	 * 
	 * @brief This method is used to display error message in Log Cat. It checks
	 *        whether logging is enabled or not then it use Log.e() to display
	 *        error messages in Log cat.
	 */
	public static void e(String TAG, String msg) {
		if (canLog(Log.ERROR)) {
			Log.e(TAG, msg);
		}
	}

	/**
	 * 
	 * @param TAG
	 *            is tag used to keep log
	 * 
	 * @param msg
	 *            is message to be logged
	 * @param tr
	 * @brief This method is used to display error message in Log Cat. It checks
	 *        whether logging is enabled or not then it use Log.e() to display
	 *        error messages in Log cat.
	 */
	public static void e(String TAG, String msg, Throwable tr) {
		if (canLog(Log.ERROR)) {
			Log.e(TAG, msg, tr);
		}
	}

	/**
	 * @param logValue
	 *            level of the message; the result does not depend on it
	 * 
	 * 
	 * @brief This method is used to check whether LOG is enabled or not . It uses {@link ManagerData} 
	 * members to check wheteher logging is enabled or not .
	 */

	public static boolean canLog(int logValue) {

		// The level is not checked; every level is logged only when logging is on.
		boolean mRetValue = false;

		// Logging stays off until the ManagerData manager is registered, so messages before that
		// point are dropped.
		if (FactoryManager.getInstance()
				.getManager(ManagerData.class) != null) {

			mRetValue = FactoryManager.getInstance()
					.getManager(ManagerData.class).isLogging();

		}
		return mRetValue;
	}
}
