/*
 * Turns one event and the user profile into the JSON strings and URL-encoded form body that the
 * SDK reports. buildEventJson writes the per-event fields, plus a nested attributes object and an
 * sdk_properties object that draws on both the event and the profile's location and network data.
 * buildCommonEventJson writes account, device and app identifiers, plus a properties object of
 * device, OS, app and carrier details. A buildReportForm overload then places those strings under
 * the events and common form fields. Many text values are written twice, raw and as a
 * UtilsGeneral.doHash companion under a matching _id key, and every method is static with no
 * shared state.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.ReportEvent;

import android.text.TextUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Factory class for Events: builds the event JSON, the common JSON and the report form.
 */
class FactoryEvent {
    private static final String LOG_TAG = FactoryEvent.class.getSimpleName();

    /**
     * Builds the JSON of a single event; empty when the event or the user profile is empty.
     */
    public static String buildEventJson(ModelEvent event, ModelUserProfile userProfile) {
        // The object is created before the emptiness check, so an empty event or profile yields
        // the text of an empty JSON object, "{}", instead of null.
        JSONObject eventObjectJson = new JSONObject();

        // UtilsGeneral.isEmpty decides emptiness for both models, and the two helper builders
        // below are only reached when both arguments pass this check.
        if (!UtilsGeneral.isEmpty(event) && !UtilsGeneral.isEmpty(userProfile)) {
            // The date and the message id are copied from the event as they are, with no hashed
            // companion.
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.EVENT_DATE, event.getDate());
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.MESSAGE_ID, event.getMessageId());
            // The event type id and name are both read from the event, so unlike the customer type
            // below no id is derived here.
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.EVENT_TYPE_ID, event.getEventTypeId());
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.EVENT_TYPE_NAME, event.getEventTypeName());

            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.BASKET_ID, event.getBasketId());
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.CUSTOMER_EVENT_TYPE_NAME, event.getCustomerEventTypeName());
            // The customer event type id is not read from the event but computed by hashing the
            // customer event type name written on the line above, so changing one key's source
            // means changing the other too.
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.CUSTOMER_EVENT_TYPE_ID, UtilsGeneral.doHash(event.getCustomerEventTypeName()));

            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.EVENT_ID, event.getEventId());
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.EVENT_NAME, event.getEventName());

            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.INCENTIVE_ID, event.getIncentiveId());
            // The value name and, just below, the unit each produce two keys, for example
            // numeric_value_name with the text and numeric_value_name_id with doHash of that same
            // text.
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.NUMERIC_VALUE_NAME, event.getValueName());
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.NUMERIC_VALUE_NAME_ID, UtilsGeneral.doHash(event.getValueName()));

            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.NUMERIC_VALUE_UNIT, event.getValueUnit());
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.NUMERIC_VALUE_UNIT_ID, UtilsGeneral.doHash(event.getValueUnit()));
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.NUMERIC_VALUE, event.getNumericValue());

            // The item quantity goes in next to the numeric value, and the text value below
            // follows the raw-plus-hash pattern.
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.QUANTITY, event.getItemQuantity());

            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.TEXT_VALUE, event.getTextValue());
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.TEXT_VALUE_ID, UtilsGeneral.doHash(event.getTextValue()));

            // addReportEventAttributes returns null when the event has no attributes, and
            // UtilsJSON.addJSONObjectKeyValue decides how a null value is stored.
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.ATTRIBUTES, addReportEventAttributes(event));
            // sdk_properties is the only part of the event JSON that reads the user profile.
            UtilsJSON.addJSONObjectKeyValue(eventObjectJson, KeyEventGlobal.SDK_PROPERTIES, addReportEventSdkPropertiesData(event, userProfile));
        }

        return eventObjectJson.toString();
    }

    /**
     * the specific and non-global-common key:value for Event attributes; null when there are none
     */
    private static JSONObject addReportEventAttributes(ReportEvent reportEvent) {
        // The parameter is typed ReportEvent, which ModelEvent satisfies, and mapToJSONObject
        // copies the attribute map's entries into the new object only when the map is non-empty.
        JSONObject attributesJson = null;

        if (!UtilsGeneral.isEmpty(reportEvent.getAttributes())) {
            attributesJson = new JSONObject();
            UtilsJSON.mapToJSONObject(attributesJson, reportEvent.getAttributes());
        }

        return attributesJson;
    }

    /**
     * the specific and non-global-common key:value for Event sdk_properties
     */
    private static JSONObject addReportEventSdkPropertiesData(ModelEvent event, ModelUserProfile userProfile) {
        // Per-event fields (sending date, batching reason, campaign, experiment and variant ids)
        // are mixed here with the location and network state taken from the profile.
        JSONObject sdkPropertiesObjectJson = new JSONObject();

        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "sending_date", event.getSendingDate());
        // These keys are string literals, not KeyEventGlobal constants, so their spelling as
        // written is exactly what appears in the JSON.
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "lattitude", userProfile.getLocationData().getLatitude());
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "longtitude", userProfile.getLocationData().getLongitude());
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "reason_for_batching", event.getReasonRorBatching());
        // The Bluetooth and GPS flags come from the location data, while the Wi-Fi, cellular and
        // roaming flags below come from the network data.
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "bluetooth_status", userProfile.getLocationData().isBluetoothAvailable());
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "gps_status", userProfile.getLocationData().isGpsEnabled());
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "wifi_status", userProfile.getNetworkAndConnectionData().isWifiAvailable());
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "cellular_data_status", userProfile.getNetworkAndConnectionData().isMobileAvailable());
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "current_connection", userProfile.getNetworkAndConnectionData().getCurrentConnection());
        // The current connection follows the raw-plus-hash pattern, calling getCurrentConnection
        // twice, once for each key.
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "current_connection_id", UtilsGeneral.doHash(userProfile.getNetworkAndConnectionData().getCurrentConnection()));
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "is_roaming", userProfile.getNetworkAndConnectionData().isRoaming());
        // The campaign, experiment and variant ids are placed inside sdk_properties, not at the
        // top level of the event object.
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "campaign_id", event.getCampaignId());
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "experiment_id", event.getExperimentId());
        UtilsJSON.addJSONObjectKeyValue(sdkPropertiesObjectJson, "variant_id", event.getVariantId());

        // The event's extra data is merged last into this same object, so its keys share one
        // namespace with the fixed keys above.
        UtilsJSON.mapToJSONObject(sdkPropertiesObjectJson, event.getExtraData());

        return sdkPropertiesObjectJson;
    }

    /**
     * Common Event key:value; empty when the user profile is empty.
     */
    public static String buildCommonEventJson(ModelUserProfile userProfile) {
        // As in buildEventJson, an empty profile yields "{}" rather than null.
        JSONObject commonEventObjectJson = new JSONObject();

        if (!UtilsGeneral.isEmpty(userProfile)) {
            // The API key, customer user id, customer device id and vendor all come from the
            // profile's PUserData section.
            UtilsJSON.addJSONObjectKeyValue(commonEventObjectJson, KeyCommonGlobal.API_KEY, userProfile.getPUserData().getBrinorenApiKey());
            // The advertising id is written three times: raw as device_id, hashed as
            // device_id_int, and raw again as advertise_id a few lines below.
            UtilsJSON.addJSONObjectKeyValue(commonEventObjectJson, KeyCommonGlobal.DEVICE_ID, userProfile.getPhysicalData().getAdvertisingId());
            UtilsJSON.addJSONObjectKeyValue(commonEventObjectJson, KeyCommonGlobal.DEVICE_ID_INT, UtilsGeneral.doHash(userProfile.getPhysicalData().getAdvertisingId()));

            UtilsJSON.addJSONObjectKeyValue(commonEventObjectJson, KeyCommonGlobal.CUSTOMER_USER_ID, userProfile.getPUserData().getCustomerUserId());
            UtilsJSON.addJSONObjectKeyValue(commonEventObjectJson, KeyCommonGlobal.CUSTOMER_DEVICE_ID, userProfile.getPUserData().getCustomerDeviceId());
            UtilsJSON.addJSONObjectKeyValue(commonEventObjectJson, KeyCommonGlobal.ADVERTISE_ID, userProfile.getPhysicalData().getAdvertisingId());
            UtilsJSON.addJSONObjectKeyValue(commonEventObjectJson, KeyCommonGlobal.APP_PACKAGE_NAME, userProfile.getApplicationData().getAppPackageName());

            // The package id is copied as it is from the application data, not derived from the
            // package name.
            UtilsJSON.addJSONObjectKeyValue(commonEventObjectJson, KeyCommonGlobal.APP_PACKAGE_ID, userProfile.getApplicationData().getAppPackageId());

            // The properties object is nested under a KeyEventGlobal key, although it belongs to
            // the common JSON rather than to any single event.
            UtilsJSON.addJSONObjectKeyValue(commonEventObjectJson, KeyEventGlobal.PROPERTIES, addReportEventPropertiesData(userProfile));
        }

        return commonEventObjectJson.toString();
    }

    /**
     * Specific (non global-common) properties like device_info, app_info etc.
     */
    private static JSONObject addReportEventPropertiesData(ModelUserProfile userProfile) {
        // Fields are read from five profile sections (physical, location, user, application and
        // network), and each one is written raw, hashed, or both.
        JSONObject eventPropertiesObjectJson = new JSONObject();

        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.DEVICE_OS, userProfile.getPhysicalData().getDeviceOsType());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.DEVICE_OS_ID, UtilsGeneral.doHash(userProfile.getPhysicalData().getDeviceOsType()));
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.DEVICE_OS_VERSION, userProfile.getPhysicalData().getDeviceOsVersion());
        // The comparable OS version has no hashed companion, whereas the plain OS version gets one
        // on the next line.
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.DEVICE_OS_COMPARABLE_VERSION, userProfile.getPhysicalData().getDeviceOsComparableVersion());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.DEVICE_OS_VERSION_ID, UtilsGeneral.doHash(userProfile.getPhysicalData().getDeviceOsVersion()));
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.DEVICE_OS_FULL_NAME, userProfile.getPhysicalData().getDeviceOSFullName());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.DEVICE_OS_FULL_NAME_ID, UtilsGeneral.doHash(userProfile.getPhysicalData().getDeviceOSFullName()));
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.ANDROID_ID, userProfile.getPhysicalData().getAndroidId());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.MANUFACTURER, userProfile.getPhysicalData().getManufacturer());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.MANUFACTURER_ID, UtilsGeneral.doHash(userProfile.getPhysicalData().getManufacturer()));
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.MODEL, userProfile.getPhysicalData().getDeviceModel());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.MODEL_ID, UtilsGeneral.doHash(userProfile.getPhysicalData().getDeviceModel()));
        // The GMT offset is taken from the location data, not the physical data, like the other
        // device fields.
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.GMT_OFFSET, userProfile.getLocationData().getGMTOffset());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.SCREEN_WIDTH, userProfile.getPhysicalData().getScreenWidth());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.SCREEN_HEIGHT, userProfile.getPhysicalData().getScreenHeight());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.DEVICE_LANGUAGE, userProfile.getPhysicalData().getDeviceLanguage());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.DEVICE_LANGUAGE_ID, UtilsGeneral.doHash(userProfile.getPhysicalData().getDeviceLanguage()));
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.CPU, userProfile.getPhysicalData().getCPUData());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.IS_ROOTED, userProfile.getPhysicalData().IsRooted());
        // is_jailbroken is always written as the constant 0, unlike is_rooted above, which is read
        // from the profile.
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.IS_JAILBROKEN, 0);
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.VENDOR, userProfile.getPUserData().getVendor());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.VENDOR_ID, UtilsGeneral.doHash(userProfile.getPUserData().getVendor()));
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.APP_PACKAGE_VERSION, userProfile.getApplicationData().getAppPackageVersion());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.APP_PACKAGE_VERSION_ID, UtilsGeneral.doHash(userProfile.getApplicationData().getAppPackageVersion()));
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.APP_PACKAGE_COMPARABLE_VERSION, userProfile.getApplicationData().getAppPackageComparableVersion());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.SDK_VERSION, userProfile.getApplicationData().getSDKVersion());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.SDK_COMPARABLE_VERSION, userProfile.getApplicationData().getSDKComparableVersion());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.SDK_VERSION_ID, UtilsGeneral.doHash(userProfile.getApplicationData().getSDKVersion()));
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.SDK_VERSION_TYPE, userProfile.getPUserData().getSdkVersionType());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.SDK_VERSION_TYPE_ID, UtilsGeneral.doHash(userProfile.getPUserData().getSdkVersionType()));
        // The install time and push token are written raw, with no hashed id.
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.APP_INSTALLATION_TIME, userProfile.getApplicationData().getAppFirstInstallTime());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.TOKEN, userProfile.getApplicationData().getToken());
        // push_allowed is always the constant 1 and is not read from the profile or the device.
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.PUSH_ALLOWED, 1);
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.MCC, userProfile.getNetworkAndConnectionData().getMCC());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.MNC, userProfile.getNetworkAndConnectionData().getMNC());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.OPERATOR, userProfile.getNetworkAndConnectionData().getOperator());
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.OPERATOR_ID, UtilsGeneral.doHash(userProfile.getNetworkAndConnectionData().getOperator()));
        // The MCC, MNC and MAC address are written raw; only the operator name gets a hashed id.
        UtilsJSON.addJSONObjectKeyValue(eventPropertiesObjectJson, KeyCommonProperties.MAC_ADDRESS, userProfile.getNetworkAndConnectionData().getMACAddress());

        return eventPropertiesObjectJson;
    }

    /**
     * URL-encoded form with a single event and the common data.
     */
    public static String buildReportForm(String eventJson, String common) {
        // The pairs are kept in a fixed order, and URLEncodedUtils.format joins them as name=value
        // separated by &, percent-encoding in UTF-8; for example, "{}" and "{}" give
        // events=%7B%7D&common=%7B%7D.
        ArrayList<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("events", eventJson));
        nvps.add(new BasicNameValuePair("common", common));

        return URLEncodedUtils.format(nvps, "UTF-8");
    }

    /**
     * This batch form repeats the events field once per non-empty string, so three events with one
     * empty give events=..&events=..&common=..&android_sdk_version=..; TextUtils.isEmpty also
     * treats a null element as empty, while a null list throws at the loop.
     */
    public static String buildReportForm(ArrayList<String> events, String customUserProfile) {
        ArrayList<NameValuePair> nvps = new ArrayList<>();

        // 1. events (empty ones are skipped)
        for (String oneEvent : events) {
            if (!TextUtils.isEmpty(oneEvent)) {
                nvps.add(new BasicNameValuePair("events", oneEvent));
            }
        }
        // 2. customUserProfile
        nvps.add(new BasicNameValuePair("common", customUserProfile));
        // 3. OTHERS

        nvps.add(new BasicNameValuePair("android_sdk_version", "1.0.22.179"));
       // The resulting field order is every events pair, then common, then the fixed
       // android_sdk_version pair.
       return URLEncodedUtils.format(nvps, "UTF-8");
    }
}
