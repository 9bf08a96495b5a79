/*
 * One callback that receives the application context, the exception, a category label, critical
 * and rethrow flags, and optional extra data.
 */
package com.talrevan.engagement.common;

import android.content.Context;

import java.util.Map;

/**
 * Where the message UI reports the exceptions it catches.
 */
public interface IExceptionLoggerListener {

    void onReportExceptionLogger(Context appContext, Exception exception, String category, boolean critical,
                                 boolean throwExc, Map<String, Object> additionalData);
}
