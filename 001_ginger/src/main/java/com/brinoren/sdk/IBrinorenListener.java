/*
 * Callbacks an app implements to receive in-app message events, messages and report results.
 */
package com.brinoren.sdk;

import java.util.Map;

public interface IBrinorenListener {
    void onBrinorenIamEvent(Map<String, String> data);

    void onBrinorenMessage(Map<String, Object> data);

    void onReportResponseSuccess(Map<String, Object> data);

    void onReportResponseFail(Map<String, Object> data, String errorMessage);
}
