/*
 * Fetches SDK settings from a config server and parses the JSON it returns.
 * executeConfigServerSettingsTask checks connectivity and then starts an AsyncTask. The task's
 * background step builds the config URL from the stored config URLs and a hash of the app package
 * name. Its onPostExecute step hands that URL to performSettingsRequest, which adds the fixed URL
 * parameters and passes the request to ManagerRequest. The parse methods turn the responses into
 * ModelConfigUrl and ModelSettings objects. loadFlushState reads the stored settings to decide
 * whether an event is a flush event.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.ModelToggle;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ManagerSettings extends ModelManager {

	private static final String LOG_TAG = ManagerEvent.class.getSimpleName();

	public static final String CONFIG_SERVER_URL_PREV = "config_server_url_prev";
	public static final String CONFIG_SERVER_URL_CUUR = "config_server_url_curr";
	public static final String SETTINGS_INFO = "settings_info";

	private static final String VERSION = "version";
	private static final String WEPS = "weps";
	private static final String CONFIG_URL = "config_url";
	private static final String ERRORS_REPORT_URL = "errors_report_url";
	private static final String MAX_BATCH_SIZE_IN_KB = "max_batch_size_in_kb";
	private static final String MAX_OFFLINE_BATCH_SIZE_IN_KB = "max_offline_batch_size_in_kb";
	private static final String FLUSH_EVENTS = "flush_events";
	private static final String TOGGLES = "toggles";

	private static final String NAME = "name";
	private static final String CONDITIONS = "conditions";
	private static final String STATUS = "status";

	private static final String SDK_ANDROID_PREFIX = "sdk.android";

	private Context mContext;

	private static final String ERROR_EXECUTE_CONFIG_SERVER_SETTINGS_TASK = "Execute config server settings task";
	private static final String ERROR_LOAD_FLUSH_STATE = "Load flush state";

	/**
	 * Registers this manager under the SETTINGS type and keeps the context used for the package
	 * lookups and for logging.
	 */
	ManagerSettings(Context context) {
		super(EnumTBSdkClassType.SETTINGS);
		construct(context);
	}

	@Override
	protected void construct(Context context) {
		mContext = context;
	}

	public void executeConfigServerSettingsTask(final Context context, final Map<String, Object> extraData, final boolean isConfigServerResponsive, final INetworkRequestListener pNetworkResponseListener) {
		// When there is no connection, nothing is started, and the listener is never called.
		if (UtilsNetwork.isConnected(context)) {
			ConfigServerSettingsTask configServerSettingsTask = new ConfigServerSettingsTask(extraData, isConfigServerResponsive, pNetworkResponseListener);
			configServerSettingsTask.execute();
		}
	}

	/**
	 * The background step only works out the URL. The request itself starts in onPostExecute, so
	 * it is dispatched from the thread where AsyncTask delivers results.
	 */
	class ConfigServerSettingsTask extends AsyncTask<String, Void, String> {

		private Map<String, Object> extraData;
		private INetworkRequestListener listener;
		private boolean isConfigServerResponsive;

		public ConfigServerSettingsTask(final Map<String, Object> pExtraData, final boolean pIsConfigServerResponsive, final INetworkRequestListener pListener) {
			extraData = pExtraData;
			isConfigServerResponsive = pIsConfigServerResponsive;
			listener = pListener;
		}

		@Override
		protected String doInBackground(String... params) {
			// The URL stays empty when the package name is empty or no config URL is stored. In
			// both cases onPostExecute skips the request.
			String configServerUrl = "";
			try {
				String appPackageName = UtilsData.getAppPackageName(mContext);
				if (!TextUtils.isEmpty(appPackageName)) {
					boolean isConfigUrlExists = FactoryManager.getInstance().getManager(ManagerData.class).isConfigUrlExists();
					if (isConfigUrlExists) {
						ModelConfigUrl modelConfigUrl = FactoryManager.getInstance().getManager(ManagerData.class).loadConfigUrl();
						// The current URL is always built first and is replaced only when the
						// server is reported unresponsive. For example, with stored URL U and
						// package P, the result is U + "?app=" + the hash of P.
						configServerUrl = modelConfigUrl.getConfigUrlCurr() + "?app=" + UtilsGeneral.doHash(appPackageName);
						// fall back to the previous config server when the current one is not responsive
						if (!isConfigServerResponsive) {
							configServerUrl = modelConfigUrl.getConfigUrlPrev() + "?app=" + UtilsGeneral.doHash(appPackageName);
						}
					}
				}
			} catch (Exception e) {
				new UtilsExceptionLogger().Log(mContext, e, ERROR_EXECUTE_CONFIG_SERVER_SETTINGS_TASK, true, false, null);
				// A null result is filtered by onPostExecute in the same way as an empty one.
				return null;
			}

			return configServerUrl;
		}

		@Override
		protected void onPostExecute(String configServerUrl) {
			if (!TextUtils.isEmpty(configServerUrl)) {
				performSettingsRequest(configServerUrl, extraData, listener);
			}
		}
	}

	private void performSettingsRequest(final String configServerUrl, final Map<String, Object> pExtraData, final INetworkRequestListener pListener) {
		Map<String, String> urlParameters = buildSettingsUrlParameters();

		NetworkRequest request = NetworkRequestFactory.buildSettingsRequest(pExtraData, urlParameters, configServerUrl);
		// When the factory returns no request, nothing is sent and the listener is not called.
		if (request != null) {
			ManagerRequest requestManager = FactoryManager.getInstance().getManager(ManagerRequest.class);
			requestManager.executeRequest(request, pListener);
		}
	}

	/**
	 * Returns null for an empty or invalid body, and an empty model for an empty object. A missing
	 * key makes getString throw. That JSONException is swallowed, so the model comes back with
	 * only the fields set before the exception.
	 */
	public ModelConfigUrl parseConfigUrlJson(String body) {
		ModelConfigUrl configUrlModel = null;
		try {
			if (!TextUtils.isEmpty(body)) {
				if (UtilsJSON.isJSONObjectValid(body)) {
					configUrlModel = new ModelConfigUrl();
					JSONObject JSONConfigUrl = new JSONObject(body);
					if (!UtilsGeneral.isEmpty(JSONConfigUrl)) {
						configUrlModel.setConfigUrlCurr(JSONConfigUrl.getString(CONFIG_SERVER_URL_CUUR));
						configUrlModel.setConfigUrlPrev(JSONConfigUrl.getString(CONFIG_SERVER_URL_PREV));
					}
				}
			}
		} catch (JSONException e) {
		}

		return configUrlModel;
	}

	/**
	 * Fields are read in a fixed order. A missing key raises JSONException, which is swallowed, so
	 * the model returned holds only the fields set before that key. A NumberFormatException from
	 * parseInt, or a ClassCastException from a non-string array element, is not caught here and
	 * reaches the caller.
	 */
	public ModelSettings parseSettingsJson(String body) {
		ModelSettings settingsModel = null;
		try {
			if (!TextUtils.isEmpty(body)) {
				if (UtilsJSON.isJSONObjectValid(body)) {
					settingsModel = new ModelSettings();
					JSONObject JSONSettings = new JSONObject(body);
					if (!UtilsGeneral.isEmpty(JSONSettings)) {
						// WEPS
						String weps = JSONSettings.getString(WEPS);
						if (UtilsJSON.isJSONArrayValid(weps)) {
							JSONArray JSONWeps = JSONSettings.getJSONArray(WEPS);
							if (!UtilsGeneral.isEmpty(JSONWeps)) {
								ArrayList<String> wepsList = new ArrayList<String>();
								for (int i = 0; i < JSONWeps.length(); i++) {
									wepsList.add((String) JSONWeps.get(i));
								}
								settingsModel.setWeps(wepsList);
							}
						}

						// CONFIG_URL
						settingsModel.setConfigUrl(JSONSettings.getString(CONFIG_URL));

						// ERRORS_REPORT_URL
						settingsModel.setErrorsReportUrl(JSONSettings.getString(ERRORS_REPORT_URL));

						// MAX_BATCH_SIZE_IN_KB
						settingsModel.setMaxBatchSizeInKB(Integer.parseInt(JSONSettings.getString(MAX_BATCH_SIZE_IN_KB)));

						// MAX_OFFLINE_BATCH_SIZE_IN_KB
						settingsModel.setMaxOfflineBatchSizeInKB(Integer.parseInt(JSONSettings.getString(MAX_OFFLINE_BATCH_SIZE_IN_KB)));

						// FLUSH_EVENTS
						String flushEvents = JSONSettings.getString(FLUSH_EVENTS);
						if (UtilsJSON.isJSONArrayValid(flushEvents)) {
							JSONArray JSONFlushEvents = JSONSettings.getJSONArray(FLUSH_EVENTS);
							if (!UtilsGeneral.isEmpty(JSONFlushEvents)) {
								ArrayList<String> flushEventsList = new ArrayList<String>();
								for (int i = 0; i < JSONFlushEvents.length(); i++) {
									flushEventsList.add((String) JSONFlushEvents.get(i));
								}
								settingsModel.setFlushEvents(flushEventsList);
							}
						}

						// VERSION
						settingsModel.setVersion(JSONSettings.getString(VERSION));

						// TOGGLES
						String toggles = JSONSettings.getString(TOGGLES);
						if (UtilsJSON.isJSONArrayValid(toggles)) {
							JSONArray JSONToggles = JSONSettings.getJSONArray(TOGGLES);
							if (!UtilsGeneral.isEmpty(JSONToggles)) {
								// Only toggles whose name starts with "sdk.android" are kept. For
								// example, "sdk.android.feature" is kept and "sdk.ios.feature" is
								// dropped. If every toggle is dropped, an empty list is still set.
								ArrayList<ModelToggle> togglesList = new ArrayList<ModelToggle>();

								for (int i = 0; i < JSONToggles.length(); i++) {
									JSONObject sdkJSONToggle = JSONToggles.getJSONObject(i);
									if (!UtilsGeneral.isEmpty(sdkJSONToggle)) {
										String name = sdkJSONToggle.getString(NAME);
										if (!TextUtils.isEmpty(name)) {
											if (name.startsWith(SDK_ANDROID_PREFIX)) {
												ModelToggle modelToggle = new ModelToggle();

												// NAME
												modelToggle.setName(sdkJSONToggle.getString(NAME));

												// CONDITIONS
												String conditions = sdkJSONToggle.getString(CONDITIONS);
												// When conditions is not a valid array, the toggle
												// is kept without conditions. A missing conditions
												// key, by contrast, throws and ends parsing.
												if (UtilsJSON.isJSONArrayValid(conditions)) {
													JSONArray JSONConditions = sdkJSONToggle.getJSONArray(CONDITIONS);
													if (!UtilsGeneral.isEmpty(JSONConditions)) {
														ArrayList<String> conditionsList = new ArrayList<String>();
														for (int c = 0; c < JSONConditions.length(); c++) {
															conditionsList.add((String) JSONConditions.get(c));
														}
														modelToggle.setConditions(conditionsList);
													}
												}

												// STATUS
												modelToggle.setStatus(sdkJSONToggle.getString(STATUS));

												togglesList.add(modelToggle);
											}
										}
									}
								}
								settingsModel.setToggles(togglesList);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
		}

		return settingsModel;
	}

	/**
	 * Builds the five query parameters sent with every settings request: the stored API key, the
	 * fixed OS name, the app package name and version, and the SDK version.
	 */
	public Map<String, String> buildSettingsUrlParameters() {

		// authorisation
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("api_key", FactoryManager.getInstance().getManager(ManagerData.class).loadBrinorenApiKey());

		// device os
		parameters.put("device_os", "android");

		// app package name
		parameters.put("app_package_name", UtilsData.getAppPackageName(mContext));

		// app version
		parameters.put("app_package_version", UtilsData.getAppPackageVersion(mContext));

		// sdk version
		parameters.put("sdk_version", "1.0.22.179");

		return parameters;
	}

	/**
	 * Checks whether the event is listed in the flush events of the stored settings.
	 * 
	 * @param event
	 *        Event to be checked
	 * @return if to flush
	 */
	public boolean loadFlushState(final ModelEvent event) {
		// Returns true only when the event has a non-empty name and that name is in the stored
		// flush events. For example, flush events ["purchase"] and the event "purchase" give true.
		// Missing settings, an empty list or any exception give false, and the exception is
		// logged.
		boolean flushStatus = false;
		try {
			if (!UtilsGeneral.isEmpty(event) && !TextUtils.isEmpty(event.getEventName())) {
				ModelSettings modelSettings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();
				if (!UtilsGeneral.isEmpty(modelSettings)) {
					ArrayList<String> flushEvents = modelSettings.getFlushEvents();
					if (!UtilsGeneral.isEmpty(flushEvents)) {
						for (int f = 0; f < flushEvents.size(); f++) {
							if (flushEvents.contains(event.getEventName())) {
								flushStatus = true;
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			new UtilsExceptionLogger().Log(mContext, e, ERROR_LOAD_FLUSH_STATE, true, false, null);
		}

		return flushStatus;
	}
}
