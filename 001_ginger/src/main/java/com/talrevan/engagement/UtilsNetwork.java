package com.talrevan.engagement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @class UtilsNetwork This class is used to provide static method to
 *        checking current network connection type , available state . It
 *        provide method to check whether device is connected through WIFI or not
 *        , WIFI is available or not , whether 3g is connected or not , is 3g is available or not , whether
 *        device is connected or not / network is available or not .
 * 
 * 
 */
public class UtilsNetwork {

	private static final String CURRENT_CONNECTION_3G = "3G";
	private static final String CURRENT_CONNECTION_WIFI = "WiFi";
	private static final String CURRENT_CONNECTION_NONE = "None";
	private static final String LOG_TAG = UtilsNetwork.class.getSimpleName();

	/**
	 * 
	 * @brief Method to get current active network type .
	 * 
	 * @return will return current network connection type . If WIFI is
	 *         connected then it returns "WiFi" , if Mobile 3G is connected then
	 *         it returns "3G" , if not connected it returns "None" , and an
	 *         empty String when context is null .
	 * 
	 */
	public static String getCurrentConnection(Context mCtx) {

		// Any exception thrown while checking connectivity leaves this empty string as the result.
		String mRetValue = "";
		try {
			if (mCtx == null) {
				mRetValue = "";
			} else if (!isConnected(mCtx)) {
				mRetValue = CURRENT_CONNECTION_NONE;
			} else if (isWifiConnected(mCtx)) {
				mRetValue = CURRENT_CONNECTION_WIFI;
			} else {
				// Any mobile connection is reported as "3G", whatever its real generation.
				mRetValue = CURRENT_CONNECTION_3G;
			}
		} catch (Exception e) {

		}
		return mRetValue;
	}

	/**
	 * 
	 * @brief Method to check whether device is connected to network or not i.e. using WIFI or
	 *        3G .
	 * 
	 * @return It returns true when device is properly connected through WIFI or
	 *         3G , otherwise it returns false .
	 * 
	 */
	public static boolean isConnected(Context mCtx) {
		

		boolean mRetValue = false;
		try {
			if (mCtx != null) {
				// Only WiFi and mobile are checked; other network types count as not connected.
				if (isWifiConnected(mCtx) || isMobileConnected(mCtx)) {

					mRetValue = true;
				} 
			}
		} catch (Exception e) {

		}

		return mRetValue;
	}

	/**
	 * 
	 * @brief Method to check whether device is WIFI network available or not .
	 * 
	 * @return It returns true when WIFI network is available ,
	 *         otherwise it returns false .
	 * 
	 */
	public static boolean isWifiAvailable(Context mCtx) {
		

		boolean mRetValue = false;
		try {
			if (mCtx == null) {
				mRetValue = false;
			} else {
				ConnectivityManager connManager = (ConnectivityManager) mCtx
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (connManager != null) {
					// getNetworkInfo by type returns null on devices without that radio, which
					// leaves the result false.
					NetworkInfo networkInfo = connManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					if (networkInfo != null) {
						if (networkInfo != null
								&& networkInfo.isAvailable()) {

							mRetValue = true;
						}
					}
				}
			}
		} catch (Exception e) {

		}

		return mRetValue;

	}

	/**
	 * 
	 * @brief Method to check whether device is WIFI connected or not .
	 * 
	 * @return It returns true when device is connected through WIFI network ,
	 *         otherwise it returns false .
	 * 
	 */
	public static boolean isWifiConnected(Context mCtx) {

		boolean mRetValue = false;
		try {
			if (mCtx == null) {
				mRetValue = false;
			} else {
				ConnectivityManager connManager = (ConnectivityManager) mCtx
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (connManager != null) {
					NetworkInfo networkInfo = connManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

					if (networkInfo != null) {
						// Available alone is not enough; the network must also be connected,
						// unlike isWifiAvailable.
						if (networkInfo != null
								&& networkInfo.isAvailable()
								&& networkInfo.isConnected()) {

							mRetValue = true;
						}
					}
				}
			}
		} catch (Exception e) {

		}

		return mRetValue;

	}

	/**
	 * 
	 * @brief Method to check whether mobile network is available or not .
	 * 
	 * @return It returns true when mobile network is available ,
	 *         otherwise it returns false .
	 * 
	 */
	public static boolean isMobileAvailable(Context mCtx) {

		boolean mRetValue = false;
		try {
			if (mCtx == null) {
				mRetValue = false;
			} else {
				ConnectivityManager connManager = (ConnectivityManager) mCtx
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (connManager != null) {
					NetworkInfo networkInfo = connManager
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

					if (networkInfo != null) {
						if (networkInfo != null
								&& (networkInfo.isAvailable())) {

							mRetValue = true;
						}
					}
				}
			}
		} catch (Exception e) {

		}

		return mRetValue;

	}

	/**
	 * 
	 * @brief Method to check whether device is connected to mobile network or
	 *        not.
	 * 
	 * @return It returns true when device is connected through mobile network ,
	 *         otherwise it returns false .
	 * 
	 */
	public static boolean isMobileConnected(Context mCtx) {

		boolean mRetValue = false;
		try {
			if (mCtx == null) {
				mRetValue = false;
			} else {
				ConnectivityManager connManager = (ConnectivityManager) mCtx
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (connManager != null) {
					NetworkInfo networkInfo = connManager
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

					if (networkInfo != null) {
						// Requires both available and connected, unlike isMobileAvailable.
						if (networkInfo != null
								&& networkInfo.isAvailable()
								&& networkInfo.isConnected()) {

							mRetValue = true;
						}
					}
				}
			}
		} catch (Exception e) {

		}

		return mRetValue;

	}

	/**
	 * 
	 * @brief Method to check whether a network is available or not , using
	 *        {@link ManagerConnectivity} .
	 * 
	 * @return It returns true when a network is available , otherwise it
	 *         returns false .
	 * 
	 */
	public static boolean isNetworkAvailable(Context mCtx) {

		boolean mRetValue = false;
		try {
			if (mCtx != null) {
				// A new ManagerConnectivity is built on every call rather than reused.
				ManagerConnectivity mManagerConnectivity = new ManagerConnectivity(
						mCtx);

				if (mManagerConnectivity.isNetworkAvailable()) {

					mRetValue = true;
				}
			}
		} catch (Exception e) {

		}
		return mRetValue;
	}

}
