/*
 * Counts collected and dropped events in hourly buckets and reports those counts to a
 * settings-supplied URL. Each handleEventsStatistics call starts an EventsStatisticsTask. Its
 * background step loads the stored statistics, bumps the current hour's counter, and either saves
 * them back or builds a JSON payload and returns a request. The payload is built only when more
 * than an hour has passed since the report time, or a report_statistics event arrives, and the
 * device is online. onPostExecute sends that request through ManagerHttpRequest. removePaloadData
 * and restoreEventsStatisticsData rewrite the same stored statistics after a report. All of these
 * read-modify-write sequences go through ManagerData while holding the one shared InfraLock.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

class ManagerEventsStatistics extends ModelManager {

    private static final String LOG_TAG = ManagerEventsStatistics.class.getSimpleName();

    /**
     * Held around every load-modify-save of the stored statistics, in the task's background step,
     * removePaloadData and restoreEventsStatisticsData. This keeps those sequences from
     * interleaving between the AsyncTask thread and the callers of the two public methods.
     */
    private InfraLock mEventsStatisticsTaskLock;

    private Context mContext;

    /**
     * Keys of the extraData map that travels with the request to its listener: the snapshot model,
     * its report time and the JSON body.
     */
    public static final String CURRENT_EVENTS_STATISTICS = "current_events_statistics";
    public static final String NEXT_REPORT_TIME = "next_report_time";

    public static final String POST_BODY_JSON = "postBodyJson";

    private static final String ERROR_EXECUTE_COLLECTED_TASK = "Execute collected task";
    private static final String ERROR_EXECUTE_DROPPED_TASK = "Execute dropped task";

    enum StatisticType {COLLECTED, DROPPED}

    ManagerEventsStatistics(Context context) {
        super(EnumManagerType.EVENTS_STATISTICS);
        construct(context);
    }

    @Override
    protected void construct(Context context) {
        mContext = context;
        mEventsStatisticsTaskLock = new InfraLock();
    }

    /**
     * A null statisticType drops the call entirely, so nothing is counted and no task runs;
     * modelEvent may be null and then only the elapsed time decides a report.
     */
    public void handleEventsStatistics(StatisticType statisticType, ModelEvent modelEvent,
                                       INetworkRequestListener networkRequestListener) {
        if (statisticType != null) {
            executeEventsStatisticsTask(statisticType, modelEvent, networkRequestListener);
        }
    }

    private void executeEventsStatisticsTask(StatisticType statisticType, ModelEvent modelEvent,
                                             INetworkRequestListener networkRequestListener) {
        // A new task per call, since an AsyncTask instance can run only once; execute() passes no
        // params, and doInBackground does not read them.
        EventsStatisticsTask eventsStatisticsTask = new EventsStatisticsTask(statisticType, modelEvent, networkRequestListener);
        eventsStatisticsTask.execute();
    }

    class EventsStatisticsTask extends AsyncTask<ModelExecuteRequest, Void, ModelExecuteRequest> {

        private StatisticType statisticType;
        private ModelEvent mModelEvent;
        private INetworkRequestListener networkRequestListener;

        /**
         * Filled only on the report path and handed to the request, so each task needs its own
         * map.
         */
        private Map<String, Object> extraData = new HashMap<>();

        public EventsStatisticsTask(StatisticType statisticType, ModelEvent modelEvent,
                                    INetworkRequestListener networkRequestListener) {
            this.statisticType = statisticType;
            mModelEvent = modelEvent;
            this.networkRequestListener = networkRequestListener;
        }

        /**
         * Returns a request only on the report path. It returns null when no report is due, when
         * offline, or after an exception is logged, so onPostExecute then sends nothing.
         */
        @Override
        protected ModelExecuteRequest doInBackground(ModelExecuteRequest... params) {
            ModelEventsStatistics currentEventsStatistics;
            mEventsStatisticsTaskLock.lock();
            try {
                currentEventsStatistics = increaseValue(statisticType);
                if (!UtilsGeneral.isEmpty(currentEventsStatistics)) {
                    boolean isReportEventsStatisticsNeeded = calculateReportTimeDifference(currentEventsStatistics);
                    // a "report_statistics" event forces the report regardless of the elapsed time
                    isReportEventsStatisticsNeeded = (UtilsGeneral.isEmpty(mModelEvent) || mModelEvent.getEventName().compareTo("report_statistics") != 0) ? isReportEventsStatisticsNeeded : true;
                    // When no report is due or there is no connection, the else branch saves the
                    // incremented counts with the report time unchanged, so the next event checks
                    // the hour again.
                    if (isReportEventsStatisticsNeeded && UtilsNetwork.isConnected(mContext)) {
                        String buildedPostBodyJson = buildEventsStatisticsPayload(mModelEvent, currentEventsStatistics);
                        extraData.put(ManagerEventsStatistics.POST_BODY_JSON, buildedPostBodyJson);
                        extraData.put(ManagerEventsStatistics.CURRENT_EVENTS_STATISTICS, currentEventsStatistics);
                        extraData.put(ManagerEventsStatistics.NEXT_REPORT_TIME, currentEventsStatistics.getReportTime(mContext));
                        UtilsLogger.i(LOG_TAG, "\n\nExecute events statistics post body:\n" + buildedPostBodyJson + "\n\n");
                        // The stored statistics are saved with a new report window on this path, so
                        // later events keep their counts without reporting the same hours again; the
                        // snapshot and the next report time travel in extraData so the listener can
                        // trim or restore the stored data depending on the outcome.
                        ModelEventsStatistics pendingEventsStatistics = (ModelEventsStatistics) UtilsGeneral.deepClone(currentEventsStatistics);
                        pendingEventsStatistics.setNewReportTime();
                        FactoryManager.getInstance().getManager(ManagerData.class).saveEventsStatistics(pendingEventsStatistics.toJson());
                        // Returning inside try still runs the finally block, so the lock is
                        // released before the request reaches the main thread.
                        return new ModelExecuteRequest(EnumRequestType.EVENTS_STATISTICS, buildedPostBodyJson, extraData, networkRequestListener);
                    } else {
                        FactoryManager.getInstance().getManager(ManagerData.class).saveEventsStatistics(currentEventsStatistics.toJson());
                    }
                }
            } catch (Exception exception) {
                // On any exception the lock is still released and null is returned, so counts
                // incremented in memory but not yet saved are lost for this event.
                ExceptionLoggerBase exceptionLogger = new ExceptionLoggerBase();
                exceptionLogger.Log(mContext, exception, ERROR_EXECUTE_COLLECTED_TASK, true, false, null);
            } finally {
                mEventsStatisticsTaskLock.unlock();
            }
            return null;
        }

        @Override
        protected void onPostExecute(ModelExecuteRequest executeRequest) {
            // onPostExecute runs on the main thread; a null request from the background step means
            // nothing is sent.
            if (!UtilsGeneral.isEmpty(executeRequest)) {
                performReportEventsStatisticsRequest(executeRequest);
            }
        }
    }

    /**
     * Loads the stored model, or starts a fresh one, and takes the current hour's ModelStat. It
     * bumps the collected or dropped counter and puts the stat back into the model. It then
     * refreshes the SDK, OS, api key, package and device fields on every call.
     */
    public ModelEventsStatistics increaseValue(StatisticType statisticType) {
        ModelEventsStatistics modelEventsStatistics = loadEventsStatistics();
        ModelStat modelStat = loadCurrentStat(modelEventsStatistics);
        // With a null type no counter changes, but the hour's stat is still added and the metadata
        // refreshed.
        if (statisticType != null) {
            switch (statisticType) {
                case COLLECTED:
                    modelStat.increaseCollected();
                    break;
                case DROPPED:
                    modelStat.increaseDropped();
                    break;
            }
        }
        // Needed for a stat created fresh by loadCurrentStat, which is not yet in the model's map.
        modelEventsStatistics.addStat(modelStat);
        // The same literal feeds both the plain version and the zero-padded comparable form.
        modelEventsStatistics.setSdkVersion("1.0.28.512");
        modelEventsStatistics.setSdkComparableVersion(UtilsFormat.getVersionWithLeadingZeros("1.0.28.512"));
        modelEventsStatistics.setDeviceOS("android");
        modelEventsStatistics.setApiKey(FactoryManager.getInstance().getManager(ManagerData.class).loadApiKey());
        modelEventsStatistics.setAppPackageId(FactoryManager.getInstance().getManager(ManagerData.class).loadAppPackageId());
        modelEventsStatistics.setDeviceId(FactoryManager.getInstance().getManager(ManagerData.class).loadDeviceId());
        return modelEventsStatistics;
    }

    private ModelEventsStatistics loadEventsStatistics() {
        ModelEventsStatistics modelEventsStatistics;
        // When nothing is stored, delete is still called before a fresh, empty model is used.
        if (FactoryManager.getInstance().getManager(ManagerData.class).isEventsStatisticsExists()) {
            modelEventsStatistics = FactoryManager.getInstance().getManager(ManagerData.class).loadEventsStatistics();
        } else {
            FactoryManager.getInstance().getManager(ManagerData.class).deleteEventsStatistics();
            modelEventsStatistics = new ModelEventsStatistics();
        }
        return modelEventsStatistics;
    }

    private ModelStat loadCurrentStat(ModelEventsStatistics modelEventsStatistics) {
        ModelStat modelStat;
        // The bucket key is the current time in the "yyyy-MM-dd-HH" pattern, one bucket per hour.
        // buildEventsStatisticsPayload and removePaloadData use the same pattern, and all three
        // must match for keys to line up.
        String statisticDateFormat = UtilsFormat.getEventsStatisticsDate("yyyy-MM-dd-HH");
        modelStat = modelEventsStatistics.getCurrentStat(statisticDateFormat);
        if (UtilsGeneral.isEmpty(modelStat)) {
            modelStat = new ModelStat(statisticDateFormat);
        }
        return modelStat;
    }

    private boolean calculateReportTimeDifference(ModelEventsStatistics modelEventsStatistics) {
        boolean isReportEventsStatisticsNeeded;
        // True only when the hour difference the helper returns between the stored report time and
        // now exceeds 1. For example, 1.5 gives a report, while exactly 1.0 does not.
        double timeDiff = UtilsFormat.getTimeDiffInGivenType(modelEventsStatistics.getReportTime(mContext),
                UtilsFormat.getUtcEpochTimeInMilliseconds(), UtilsFormat.TimeType.HOURS);
        isReportEventsStatisticsNeeded = timeDiff > 1 ? true : false;
        return isReportEventsStatisticsNeeded;
    }

    private String buildEventsStatisticsPayload(ModelEvent modelEvent, ModelEventsStatistics currentEventsStatistics) {
        String postBodyJson = null;
        ModelEventsStatistics cloneCurrentEventsStatistics;
        String currentHour = null;
        if (!UtilsGeneral.isEmpty(currentEventsStatistics)) {
            // For a normal event the payload is a deep copy without the still-running current
            // hour, so the stored model is not altered. If the map is empty the result stays null.
            if (UtilsGeneral.isEmpty(modelEvent) || modelEvent.getEventName().compareTo("report_statistics") != 0) {
                cloneCurrentEventsStatistics = (ModelEventsStatistics) UtilsGeneral.deepClone(currentEventsStatistics);
                Map<String, ModelStat> mapStats = cloneCurrentEventsStatistics.getStats();
                if (!UtilsGeneral.isEmpty(mapStats)) {
                    //remove current stat
                    currentHour = UtilsFormat.getEventsStatisticsDate("yyyy-MM-dd-HH");
                    mapStats.remove(currentHour);
                    cloneCurrentEventsStatistics.setStats(mapStats);
                    postBodyJson = cloneCurrentEventsStatistics.toJson(); //return body of events statistics (without current hour stat)
                }
            } else {
                // A forced report sends the stored model as is, current hour included.
                postBodyJson = currentEventsStatistics.toJson(); //return body of events statistics (with current hour stat)
            }
        }
        return postBodyJson;
    }

    /**
     * Reloads the stats from storage rather than using the snapshot's, so counts added after the
     * payload was built are seen. It gives the model a new report time and keeps only the
     * current-hour bucket. For example, stored buckets for H-2, H-1 and H leave only H. Empty keys
     * are kept, and if currentHour is empty nothing is removed.
     */
    public void removePaloadData(ModelEventsStatistics modelEventsStatistics) {
        if (!UtilsGeneral.isEmpty(modelEventsStatistics)) {
            mEventsStatisticsTaskLock.lock();
            try {
                modelEventsStatistics.setStats(loadEventsStatistics().getStats());
                modelEventsStatistics.setNewReportTime();
                Map<String, ModelStat> currentStats = modelEventsStatistics.getStats();
                if (!UtilsGeneral.isEmpty(currentStats)) {
                    String currentHour = UtilsFormat.getEventsStatisticsDate("yyyy-MM-dd-HH");
                    // Removal happens on a copy while iterating the original map, which avoids a
                    // ConcurrentModificationException.
                    Map<String, ModelStat> cloneMapStats = new HashMap<>();
                    cloneMapStats.putAll(currentStats);
                    for (Map.Entry<String, ModelStat> entry : currentStats.entrySet()) {
                        String key = entry.getKey();
                        if (!TextUtils.isEmpty(currentHour) && !TextUtils.isEmpty(key) && currentHour.compareTo(key) != 0) {
                            cloneMapStats.remove(key);
                        }
                    }
                    modelEventsStatistics.setStats(cloneMapStats);
                }
                FactoryManager.getInstance().getManager(ManagerData.class).saveEventsStatistics(modelEventsStatistics.toJson());
            } finally {
                mEventsStatisticsTaskLock.unlock();
            }
        }
    }

    /**
     * Called when a report fails: saves the stored counts back with the snapshot's report time, so
     * the counts that were not sent remain for the next attempt.
     */
    public void restoreEventsStatisticsData(ModelEventsStatistics modelEventsStatistics) {
        // A null snapshot saves nothing, so storage keeps the new report window written by the
        // background task.
        if (!UtilsGeneral.isEmpty(modelEventsStatistics)) {
            mEventsStatisticsTaskLock.lock();
            try {
                modelEventsStatistics.setStats(loadEventsStatistics().getStats());
                FactoryManager.getInstance().getManager(ManagerData.class).saveEventsStatistics(modelEventsStatistics.toJson());
            } finally {
                mEventsStatisticsTaskLock.unlock();
            }
        }
    }

    /**
     * Needs stored settings with a non-empty statistics URL. Without them no request is built and
     * executeRequest is not called, so the listener receives neither outcome. The stored data
     * still carry the new report window saved by the task.
     */
    private void performReportEventsStatisticsRequest(ModelExecuteRequest executeRequest) {
        NetworkHttpRequest networkEndpointRequest = null;
        ModelSettings modelSettings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();
        if (!UtilsGeneral.isEmpty(modelSettings)) {
            String eventStatisticsUrl = modelSettings.getEventsStatisticsUrl();
            if (!TextUtils.isEmpty(eventStatisticsUrl)) {
                networkEndpointRequest = FactoryNetworkRequest.buildEventsStatisticsRequest(executeRequest, eventStatisticsUrl);
                if (networkEndpointRequest != null) {
                    FactoryManager.getInstance().getManager(ManagerHttpRequest.class).executeRequest(networkEndpointRequest, executeRequest.getListener());
                }
            }
        }
    }
}
