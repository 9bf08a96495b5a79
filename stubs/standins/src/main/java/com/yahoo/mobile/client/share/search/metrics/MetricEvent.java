// Stand-in for the Yahoo Search SDK's timed metric event: one step of a query's timing run, stamped
// with the time it was made.
package com.yahoo.mobile.client.share.search.metrics;

public class MetricEvent {
    private final int step;
    private long time;

    public MetricEvent(int step, String queueType, String query) {
        this.step = step;
        this.time = System.currentTimeMillis();
    }

    public void setStartTime(long startTime) {
        this.time = startTime;
    }

    public int getType() {
        return step;
    }

    public long getTime() {
        return time;
    }
}
