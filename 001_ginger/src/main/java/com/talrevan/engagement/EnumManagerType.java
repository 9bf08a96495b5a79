/*
 * Plain constants with no fields; declaration order fixes their ordinals and the order of
 * values().
 */
package com.talrevan.engagement;

/**
 * The kinds of managers that FactoryManager builds.
 */
enum EnumManagerType {
    SETTINGS, DEVICE_ID, SHARED_PREFERENCES, PERSISTENT, DATA, HTTP_REQUEST, EVENT, PUSH_MESSAGE, NOTIFICATION,
    IN_APP_MESSAGE, GME, EVENTS_STATISTICS, DEEPLINK, AD_SMARTS, ACTION
}
