/*
 * Key names for the top-level fields of the common JSON built by
 * FactoryEvent.buildCommonEventJson, grouped by business, device, user and application level.
 * device_id_int carries the hash of the same advertising id written under device_id.
 */
package com.brinoren.sdk;

class KeyCommonGlobal {
    // Business Level
    public static final String API_KEY = "api_key";
    // Device Level
    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_ID_INT = "device_id_int";
    // User Level
    public static final String CUSTOMER_USER_ID = "customer_user_id";
    public static final String CUSTOMER_DEVICE_ID = "customer_device_id";

    public static final String ADVERTISE_ID = "advertise_id";

    // Application Level
    public static final String APP_PACKAGE_NAME = "app_package_name";
    public static final String APP_PACKAGE_ID = "app_package_id";
}
