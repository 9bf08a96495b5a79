/*
 * Times search queries step by step and publishes one duration metric per completed query. Each
 * event type owns a queue in queuesByType; logEvent appends events to it, and step 1 empties it so
 * each request starts fresh. When step 5 arrives, the queue is drained, the last time seen for
 * each step is kept, and the derived durations go to the SDK instrument. Calls for the same logger
 * are serialized by the synchronized logEvent, which also guards startTime.
 */
package com.yahoo.mobile.client.share.search.metrics;

import com.yahoo.mobile.client.share.search.interfaces.IQuery;
import com.yahoo.mobile.client.share.search.settings.SdkSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * This is an application-specific metrics logger that knows how to track metric events for Yahoo
 * Search SDK Library queries, and how to publish those metrics through the SDK instrument.
 */
public final class QueryTimingMetricsLogger implements ISearchMetricsLogger {

    // Map from event type to queue
    protected Map<String, Queue<MetricEvent>> queuesByType;
    /**
     * Suffix for every metric key and for the published event name, so several loggers can report
     * side by side.
     */
    private String viewName;
    /*Start Time of a query*/
    private long startTime;

    public QueryTimingMetricsLogger(String viewName, List<String> events) {
        queuesByType = new HashMap<String, Queue<MetricEvent>>();
        this.viewName = viewName;
        initQueues(events);
    }

    public QueryTimingMetricsLogger(String viewName) {
        this(viewName, null);
    }

    private void initQueues(List<String> queueTypes) {

        // A null or empty list yields a single "default" queue, which is the one the two-argument
        // logEvent uses.
        if (queueTypes == null || queueTypes.size() == 0) {
            queueTypes = new ArrayList<String>();
            queueTypes.add("default");
        }

        for (String type : queueTypes) {
            Queue<MetricEvent> queue = new LinkedList<MetricEvent>();
            // A repeated type name replaces the earlier queue, so each distinct type ends with
            // exactly one queue.
            queuesByType.put(type, queue);
        }
    }

    // Event steps: 1 request, 2 response, 3 parsing, 4 view render start, 5 view render end
    @Override
    public final synchronized void logEvent(String type, int eventStep, IQuery query) {

        MetricEvent newEvent = new MetricEvent(eventStep, type, query.getQueryString());

        Queue<MetricEvent> queue = queuesByType.get(type);
        // Events for a type with no queue are dropped without error.
        if (queue != null) {

            // Step 1 clears leftovers from an earlier request that never reached step 5, so old
            // times cannot mix into this report.
            if (eventStep == 1) {
                // reset the queue of events when a new request is created.
                startTime = System.currentTimeMillis();
                queue.clear();
                newEvent.setStartTime(startTime);
                queue.add(newEvent);
            } else if (eventStep == 2) {
                queue.add(newEvent);
            } else if (eventStep == 3) {
                queue.add(newEvent);
            } else if (eventStep == 4) {
                queue.add(newEvent);
            } else if (eventStep == 5) {
                queue.add(newEvent);

                long requestTime = 0;
                long responseTime = 0;
                long viewRenderStart = 0;
                long viewRenderEnd = 0;
                long parsingTime = 0;

                String queryString = query.getQueryString();
                Queue<MetricEvent> typeQueue = queuesByType.get(type);
                // Draining empties the queue, so the next query starts with no events even before
                // its step 1 arrives.
                MetricEvent event = typeQueue.poll();

                while (event != null) {
                    int type2 = event.getType();
                    switch (type2) {
                        case 1:
                            requestTime = event.getTime();
                            break;
                        case 2:
                            responseTime = event.getTime();
                            break;
                        case 4:
                            viewRenderStart = event.getTime();
                            break;
                        case 5:
                            viewRenderEnd = event.getTime();
                            break;
                        case 3:
                            parsingTime = event.getTime();
                            break;
                        default:
                            break;
                    }
                    event = typeQueue.poll();
                }

                // A time of zero counts as missing, and a report needs a request, a response and a
                // render end. Parsing and render start are optional.
                if (requestTime != 0 && responseTime != 0 && viewRenderEnd != 0) {
                    // Example: request 1000, response 1300, parsing 1350, render start 1400,
                    // render end 1600 give response 300, parsing 50, rendering 200 and total 600.
                    long responseReceivedTime = responseTime - requestTime;
                    long jsonParsingTime = 0;
                    if (parsingTime != 0) {
                        jsonParsingTime = parsingTime - responseTime;
                    }
                    long viewRenderingTime = 0;
                    if (viewRenderStart != 0) {
                        viewRenderingTime = viewRenderEnd - viewRenderStart;
                    }

                    long totalTime = viewRenderEnd - requestTime;

                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("type", type);
                    attributes.put("query", queryString);
                    attributes.put("viewName", viewName);
                    attributes.put("response_received_" + viewName, String
                            .valueOf(responseReceivedTime));

                    // Optional durations that came out zero are left out of the attributes rather
                    // than sent as "0".
                    if (jsonParsingTime != 0) {
                        attributes.put("parsing_time_" + viewName, String
                                .valueOf(jsonParsingTime));
                    }
                    if (viewRenderingTime != 0) {
                        attributes.put("view_rendering_" + viewName, String
                                .valueOf(viewRenderingTime));
                    }

                    SdkSettings.getInstance().getInstrument().logDurationEvent("refresh_query_" + viewName, totalTime, attributes);
                }
            }
        }
    }

    @Override
    public final void logEvent(int eventStep, IQuery query) {
        // If the constructor's list did not include "default", every call through here is dropped.
        logEvent("default", eventStep, query);
    }

}
