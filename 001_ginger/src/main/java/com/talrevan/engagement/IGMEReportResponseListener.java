/*
 * Four callbacks for reported events: batched, dropped, or a report response that succeeded or
 * failed, each with a data map.
 */
package com.talrevan.engagement;

import java.util.Map;

/**
 * Told by the SDK what became of the events it reported.
 */
public interface IGMEReportResponseListener {

    void onBatchedEvent(Map<String, Object> data);

    void onDroppedEvent(Map<String, Object> data);

    void onReportResponseSuccess(Map<String, Object> data);

    void onReportResponseFail(Map<String, Object> data);
}
