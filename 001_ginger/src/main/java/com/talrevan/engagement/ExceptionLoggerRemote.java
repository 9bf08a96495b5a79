package com.talrevan.engagement;

import android.content.Context;

import com.talrevan.engagement.common.IExceptionLoggerListener;

import java.util.Map;

/**
 * Exposes the base logger through the IExceptionLoggerListener callback and adds no behaviour of
 * its own.
 */
class ExceptionLoggerRemote extends ExceptionLoggerBase implements IExceptionLoggerListener {

    // #region Members

    private static final String LOG_TAG = ExceptionLoggerRemote.class.getSimpleName();

    // #endregion Members

    // #region C'tor

    public ExceptionLoggerRemote() {

    }

    // #endregion C'tor

    // #region IExceptionLoggerListener implementation

    /***
     * report exception to the server via API call.
     *
     * @param appContext
     *            - android Application context
     * @param exception
     *            - throw by exception
     * @param category
     *            - category of failure
     * @param critical
     *            - is critical failure
     * @param throwExc
     *            - throw exception after handling it
     * @param additionalData
     *            - any additional user defined data for the exception
     */
    public void onReportExceptionLogger(Context appContext,
                                        Exception exception,
                                        String category,
                                        boolean critical,
                                        boolean throwExc,
                                        Map<String, Object> additionalData) {
        // Delegates to the base Log, which swallows its own failures. An exception can surface
        // only later, when throwExc is set.
        this.Log(appContext,
                exception,
                category,
                critical,
                throwExc,
                additionalData);
    }

    // #endregion IExceptionLoggerListener implementation
}
