/*
 * Turns event and user-profile models into the JSON strings and the URL-encoded form body of an
 * event report. buildEventJson serializes one event together with the profile's current location
 * and connection data. buildCommonEventJson serializes the batch-wide identity and device data
 * with a fresh batch id, and buildReportForm joins a list of event strings with one common string
 * into a single form body. Many text fields are paired with an "_id" field that holds
 * UtilsGeneral.doHash of the same text, so both forms are sent. All methods are static and keep no
 * state between calls.
 */
package com.talrevan.engagement;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

class FactoryEvent {

    // #region Members

    private static final String LOG_TAG = FactoryEvent.class.getSimpleName();

    // #endregion Members

    // #region Event

    /***
     * Build JSON from an event.
     *
     * @param reportEvent
     *            - event to convert
     * @param userProfile
     *            - user profile to add its current data
     * @return JSON string of the event, empty object if an argument is empty
     */
    public static String buildEventJson(ModelEvent reportEvent,
                                        ModelUserProfile userProfile) {

        JSONObject jsonEvent = new JSONObject();

        // When either argument fails its isEmpty check, the result is "{}"; no partial event is
        // produced.
        if (!UtilsGeneral.isEmpty(reportEvent) && !UtilsGeneral.isEmpty(userProfile)) {
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "event_date", reportEvent.getDate());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "message_id", reportEvent.getMessageId());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "event_type_id", reportEvent.getEventTypeId());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "event_type_name", reportEvent.getEventTypeName());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "basket_id", reportEvent.getBasketId());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "customer_event_type_name", reportEvent.getCustomerEventTypeName());
            // customer_event_type_id is doHash of the name written just above, so the two keys
            // change together when the name changes.
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "customer_event_type_id", UtilsGeneral.doHash(reportEvent.getCustomerEventTypeName()));
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "event_id", reportEvent.getEventId());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "event_name", reportEvent.getEventName());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "incentive_id", reportEvent.getIncentiveId());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "numeric_value_name", reportEvent.getValueName());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "numeric_value_name_id", UtilsGeneral.doHash(reportEvent.getValueName()));
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "numeric_value_unit", reportEvent.getValueUnit());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "numeric_value_unit_id", UtilsGeneral.doHash(reportEvent.getValueUnit()));
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "numeric_value", reportEvent.getNumericValue());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "quantity", reportEvent.getItemQuantity());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "text_value", reportEvent.getTextValue());
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "text_value_id", UtilsGeneral.doHash(reportEvent.getTextValue()));
            // attributes may be null when the event has none; whether a null value adds the key is
            // decided by addJSONObjectKeyValue.
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "attributes", addReportEventAttributes(reportEvent));
            // The profile is used only inside sdk_properties. There its location and connection
            // sub-objects are dereferenced directly, while only the profile itself was checked
            // above.
            UtilsJSON.addJSONObjectKeyValue(jsonEvent, "sdk_properties", addReportEventSdkPropertiesData(reportEvent, userProfile));
        }

        return jsonEvent.toString();
    }

    /***
     * add event attributes converted to JSON, if exists.
     *
     * @param reportEvent
     *            - event to add it's attributes JSON object
     * @return JSONObject that holds event attributes
     */
    private static JSONObject addReportEventAttributes(ModelEvent reportEvent) {

        // Stays null when getAttributes() is empty, so no empty object is built in that case.
        JSONObject jsonEventAttributes = null;

        if (!UtilsGeneral.isEmpty(reportEvent.getAttributes())) {
            jsonEventAttributes = new JSONObject();
            UtilsJSON.mapToJSONObject(jsonEventAttributes,
                    reportEvent.getAttributes());
        }

        return jsonEventAttributes;
    }

    /***
     * add event sdk properties data, if exists.
     *
     * @param modelEvent
     *            - event to add it's sdk properties JSON object
     * @param modelUserProfile
     *            - user profile to add it's current data
     * @return JSONObject that holds event sdk properties
     */
    private static JSONObject addReportEventSdkPropertiesData(ModelEvent modelEvent, ModelUserProfile modelUserProfile) {

        // The fixed sending, location, connectivity and experiment fields are written first, and
        // the event's extra data is merged into the same object afterwards.
        JSONObject jsonEventSdkProperties = new JSONObject();

        // Common properties data
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "sending_date", modelEvent.getSendingDate());
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "lattitude",
                modelUserProfile.getLocationData().getLatitude());
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "longtitude",
                modelUserProfile.getLocationData().getLongitude());
        // The event supplies the sending and batching fields, while the device-state fields are
        // read from the profile at build time. An event built later therefore carries the profile
        // state of that later moment.
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "reason_for_batching",
                modelEvent.getReasonRorBatching());
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "bluetooth_status",
                modelUserProfile.getLocationData().isBluetoothAvailable());
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "gps_status",
                modelUserProfile.getLocationData().isGpsEnabled());
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "wifi_status",
                modelUserProfile.getNetworkAndConnectionData().isWifiConnected());
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "cellular_data_status",
                modelUserProfile.getNetworkAndConnectionData().isMobileConnected());
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "current_connection",
                modelUserProfile.getNetworkAndConnectionData().getCurrentConnection());
        // current_connection_id hashes the same connection value written under current_connection.
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "current_connection_id",
                UtilsGeneral.doHash(modelUserProfile.getNetworkAndConnectionData().getCurrentConnection()));
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "is_roaming",
                modelUserProfile.getNetworkAndConnectionData().isRoaming());
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "campaign_id", modelEvent.getCampaignId());
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "experiment_id", modelEvent.getExperimentId());
        // After this key, mapToJSONObject merges getExtraData() into the same object, so the extra
        // keys sit at the same level as these fixed ones.
        UtilsJSON.addJSONObjectKeyValue(jsonEventSdkProperties, "variant_id", modelEvent.getVariantId());

        // Extra properties data
        UtilsJSON.mapToJSONObject(jsonEventSdkProperties, modelEvent.getExtraData());


        return jsonEventSdkProperties;
    }

    // #endregion Event

    // #region Common

    /***
     * Build JSON object of the common data from model user profile.
     *
     * @param modelUserProfile
     *            - general details of the user profile
     * @return JSON object of the common data
     */
    public static String buildCommonEventJson(ModelUserProfile modelUserProfile) {

        // An empty profile gives "{}". Otherwise the identity fields sit at the top level, and the
        // device, user and push fields are nested under properties.
        JSONObject common = new JSONObject();

        if (!UtilsGeneral.isEmpty(modelUserProfile)) {
            // general common data
            UtilsJSON.addJSONObjectKeyValue(common, "api_key", modelUserProfile.getPUserData().getApiKey());
            UtilsJSON.addJSONObjectKeyValue(common, "device_id", modelUserProfile.getPhysicalData().getDeviceID());
            // device_id_int is doHash of the device id written just above.
            UtilsJSON.addJSONObjectKeyValue(common, "device_id_int", UtilsGeneral.doHash(modelUserProfile.getPhysicalData().getDeviceID()));
            UtilsJSON.addJSONObjectKeyValue(common, "customer_user_id", modelUserProfile.getPUserData().getCustomerUserId());
            UtilsJSON.addJSONObjectKeyValue(common, "customer_device_id", modelUserProfile.getPUserData().getCustomerDeviceId());
            // A new GUID is generated on each call, so two calls for the same profile give
            // different batch_id values. A form from buildReportForm carries one common string, so
            // all its events share that batch_id.
            UtilsJSON.addJSONObjectKeyValue(common, "batch_id", UtilsData.createGuid());
            UtilsJSON.addJSONObjectKeyValue(common, "app_package_name", modelUserProfile.getApplicationData().getAppPackageName());
            UtilsJSON.addJSONObjectKeyValue(common, "app_package_id", modelUserProfile.getApplicationData().getAppPackageId());

            // addition inner data container
            UtilsJSON.addJSONObjectKeyValue(common, "properties", addReportEventPropertiesData(modelUserProfile));
        }

        return common.toString();
    }

    /***
     * add additional under common category.
     *
     * @param modelUserProfile
     *            - general details of the user profile
     * @return JSON object of the data of the additional common properties
     */
    private static JSONObject addReportEventPropertiesData(ModelUserProfile modelUserProfile) {

        // Reads the physical, location, application, user and network sub-objects of the profile
        // without null checks, so each must be present.
        JSONObject properties = new JSONObject();

        // device data
        UtilsJSON.addJSONObjectKeyValue(properties, "advertise_id", modelUserProfile.getPhysicalData().getAdvertisingId());
        UtilsJSON.addJSONObjectKeyValue(properties, "device_os", modelUserProfile.getPhysicalData().getDeviceOsType());
        UtilsJSON.addJSONObjectKeyValue(properties, "device_os_id", UtilsGeneral.doHash(modelUserProfile.getPhysicalData().getDeviceOsType()));
        UtilsJSON.addJSONObjectKeyValue(properties, "device_os_version", modelUserProfile.getPhysicalData().getDeviceOsVersion());
        // The comparable version is written as read and has no hash companion, unlike
        // device_os_version, which gets device_os_version_id.
        UtilsJSON.addJSONObjectKeyValue(properties, "device_os_comparable_version", modelUserProfile.getPhysicalData().getDeviceOsComparableVersion());
        UtilsJSON.addJSONObjectKeyValue(properties, "device_os_version_id", UtilsGeneral.doHash(modelUserProfile.getPhysicalData().getDeviceOsVersion()));
        UtilsJSON.addJSONObjectKeyValue(properties, "device_os_full_name", modelUserProfile.getPhysicalData().getDeviceOSFullName());
        UtilsJSON.addJSONObjectKeyValue(properties, "device_os_full_name_id", UtilsGeneral.doHash(modelUserProfile.getPhysicalData().getDeviceOSFullName()));
        UtilsJSON.addJSONObjectKeyValue(properties, "android_id", modelUserProfile.getPhysicalData().getAndroidId());
        UtilsJSON.addJSONObjectKeyValue(properties, "manufacturer", modelUserProfile.getPhysicalData().getManufacturer());
        UtilsJSON.addJSONObjectKeyValue(properties, "manufacturer_id", UtilsGeneral.doHash(modelUserProfile.getPhysicalData().getManufacturer()));
        UtilsJSON.addJSONObjectKeyValue(properties, "model", modelUserProfile.getPhysicalData().getDeviceModel());
        UtilsJSON.addJSONObjectKeyValue(properties, "model_id", UtilsGeneral.doHash(modelUserProfile.getPhysicalData().getDeviceModel()));
        UtilsJSON.addJSONObjectKeyValue(properties, "gmt_offset", modelUserProfile.getLocationData().getGMTOffset());
        UtilsJSON.addJSONObjectKeyValue(properties, "screen_width", modelUserProfile.getPhysicalData().getScreenWidth());
        UtilsJSON.addJSONObjectKeyValue(properties, "screen_height", modelUserProfile.getPhysicalData().getScreenHeight());
        UtilsJSON.addJSONObjectKeyValue(properties, "device_language", modelUserProfile.getPhysicalData().getDeviceDefaultLanguage());
        UtilsJSON.addJSONObjectKeyValue(properties, "device_language_id", UtilsGeneral.doHash(modelUserProfile.getPhysicalData().getDeviceDefaultLanguage()));
        // cpu, is_jailbroken and the later push_allowed are written as fixed values ("", 0 and 1)
        // rather than read from the profile.
        UtilsJSON.addJSONObjectKeyValue(properties, "cpu", "");
        UtilsJSON.addJSONObjectKeyValue(properties, "is_rooted", modelUserProfile.getPhysicalData().IsRooted());
        UtilsJSON.addJSONObjectKeyValue(properties, "is_jailbroken", 0);

        // user Data
        UtilsJSON.addJSONObjectKeyValue(properties, "vendor", modelUserProfile.getPUserData().getVendor());
        UtilsJSON.addJSONObjectKeyValue(properties, "vendor_id", UtilsGeneral.doHash(modelUserProfile.getPUserData().getVendor()));
        UtilsJSON.addJSONObjectKeyValue(properties, "app_package_version", modelUserProfile.getApplicationData().getAppPackageVersion());
        UtilsJSON.addJSONObjectKeyValue(properties, "app_package_version_id", UtilsGeneral.doHash(modelUserProfile.getApplicationData().getAppPackageVersion()));
        UtilsJSON.addJSONObjectKeyValue(properties, "app_package_comparable_version", modelUserProfile.getApplicationData().getAppPackageComparableVersion());
        UtilsJSON.addJSONObjectKeyValue(properties, "sdk_version", modelUserProfile.getApplicationData().getSDKVersion());
        UtilsJSON.addJSONObjectKeyValue(properties, "sdk_comparable_version", modelUserProfile.getApplicationData().getSDKComparableVersion());
        UtilsJSON.addJSONObjectKeyValue(properties, "sdk_version_id", UtilsGeneral.doHash(modelUserProfile.getApplicationData().getSDKVersion()));
        UtilsJSON.addJSONObjectKeyValue(properties, "app_version_type", modelUserProfile.getPUserData().getApplicationVersionType());
        UtilsJSON.addJSONObjectKeyValue(properties, "app_version_type_id", UtilsGeneral.doHash(modelUserProfile.getPUserData().getApplicationVersionType()));
        UtilsJSON.addJSONObjectKeyValue(properties, "app_installation_time", modelUserProfile.getApplicationData().getAppFirstInstallTime());

        // apply data
        UtilsJSON.addJSONObjectKeyValue(properties, "token", modelUserProfile.getApplicationData().getToken());
        UtilsJSON.addJSONObjectKeyValue(properties, "push_allowed", 1);
        UtilsJSON.addJSONObjectKeyValue(properties, "mcc", modelUserProfile.getNetworkAndConnectionData().getMCC());
        UtilsJSON.addJSONObjectKeyValue(properties, "mnc", modelUserProfile.getNetworkAndConnectionData().getMNC());
        UtilsJSON.addJSONObjectKeyValue(properties, "operator", modelUserProfile.getNetworkAndConnectionData().getOperator());
        UtilsJSON.addJSONObjectKeyValue(properties, "operator_id", UtilsGeneral.doHash(modelUserProfile.getNetworkAndConnectionData().getOperator()));

        return properties;
    }

    // #endregion Common

    // #region REST Request

    /***
     * build the report form with two parameters/set of list:<br />
     * 1) list of events to report <br />
     * 2) common data (user profile & batch).
     *
     * This method uses UTF-8 encoding.
     *
     * @param eventList
     *            - list of events to send
     * @param common
     *            - JSON object contains common data
     * @return string via encoder and UTF-8, null if exception has thrown
     */
    public static String buildReportForm(ArrayList<String> eventList, String common) {
        // The body has the shape events=E1&events=E2&...&common=C&android_sdk_version=V, with
        // every value URL-encoded as UTF-8 and the events key repeated once per event. For
        // example, events ["{}", ""] with common "{}" give events=%7B%7D&common=%7B%7D followed by
        // the encoded SDK version. A null list or a null common string throws inside this block,
        // which turns into a null return.
        try {
            // collect reported events
            StringBuilder sbEvents = new StringBuilder();

            for (String stringEvent : eventList) {
                // TextUtils.isEmpty skips null and "" entries, so a list holding only empty
                // strings yields a body that starts directly with common=.
                if (!TextUtils.isEmpty(stringEvent)) {
                    sbEvents.append("events")
                            .append("=")
                            .append(URLEncoder.encode(stringEvent, "UTF-8"))
                            .append("&");
                }
            }

            // collect the common data and the sdk version
            sbEvents.append("common")
                    .append("=")
                    .append(URLEncoder.encode(common, "UTF-8"));
            // The version appended here is the same fixed string that ExceptionLoggerBase reports
            // as sdk_version.
            sbEvents.append("&")
                    .append("android_sdk_version")
                    .append("=")
                    .append(URLEncoder.encode("1.0.28.512", "UTF-8"));

            // return the collected string
            return sbEvents.toString();
        } catch (Exception e) {
            // null is returned on failure
        }

        // Reached only when iteration or encoding threw, so callers must handle a null body.
        return null;
    }

    // #endregion REST Request
}
