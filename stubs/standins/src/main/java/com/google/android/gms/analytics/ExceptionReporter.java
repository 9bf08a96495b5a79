// Stand-in for Google Analytics' ExceptionReporter (com.google.android.gms:play-services-analytics):
// records the uncaught exception as a hit on the tracker, then hands it to the original handler.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler original;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler original, Context context) {
        this.tracker = tracker;
        this.original = original;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", String.valueOf(throwable));
        hit.put("&exf", "1");
        tracker.send(hit);
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
