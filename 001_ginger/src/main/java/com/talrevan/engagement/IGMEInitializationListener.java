/*
 * Two callbacks, one for each outcome of initialization, and each is given a map of details.
 */
package com.talrevan.engagement;

import java.util.Map;

/**
 * Told by the SDK whether its initialization succeeded.
 */
public interface IGMEInitializationListener {

    void onInitializationSuccess(Map<String, Object> data);

    void onInitializationFail(Map<String, Object> data);
}
