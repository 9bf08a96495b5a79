/*
 * Plain constants: SUCCESS and FAIL plus three WS_ connection states.
 */
package com.talrevan.engagement;

/**
 * Outcome of the SDK's initialization as told to the hosting application.
 */
enum EnumInitializationResult {
    SUCCESS, FAIL, WS_CONNECTED, WS_CONNECT_ERROR, WS_DISCONNECTED
}
