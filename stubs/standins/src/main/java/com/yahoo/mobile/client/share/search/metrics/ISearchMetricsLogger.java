// Stand-in for the Yahoo Search SDK's metrics logger interface that QueryTimingMetricsLogger implements.
package com.yahoo.mobile.client.share.search.metrics;

import com.yahoo.mobile.client.share.search.interfaces.IQuery;

public interface ISearchMetricsLogger {
    void logEvent(String type, int eventStep, IQuery query);

    void logEvent(int eventStep, IQuery query);
}
