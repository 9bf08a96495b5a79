/*
 * Stores analytics events and sends them in size-limited batches to the report endpoints listed in
 * settings. handleEvent either saves a new event through SaveEventTask or, when a connectivity
 * change arrives while online, starts EventRequestTask to flush every stored event; either way it
 * then asks ManagerGME to run appearance and disappearance actions for the event. SaveEventTask
 * drops the oldest stored event once the offline size limit is passed, stores the new event, keeps
 * a running KB counter in ManagerData and decides whether a flush is due. EventRequestTask splits
 * events into batches and builds one post body per batch in the background, then sends each body
 * to every endpoint from the main thread. Each task type holds its own InfraLock for its whole
 * background step.
 */
package com.talrevan.engagement;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class ManagerEvent extends ModelManager {
    /**
     * REGULAR always saves the event; CONNECTIVITY_CHANGES flushes stored events only while
     * connected, and when offline the event is saved just like REGULAR.
     */
    enum ReportType { REGULAR, CONNECTIVITY_CHANGES }

    private static final String LOG_TAG = ManagerEvent.class.getSimpleName();

    // constants
    private static final String CLIENT_REQUEST = "client_request";
    /**
     * Together with CLIENT_REQUEST, the batching reasons that handleDatabaseUsageSize writes onto
     * an event, chosen by connectivity at save time.
     */
    private static final String DEVICE_OFFLINE = "device_offline";

    // flush reason
    private static final String RETURNED_FROM_OFFLINE = "returnedFromOffLine";
    /**
     * Flush reasons are passed to EventRequestTask and copied into each request under
     * FLUSH_REASON; of these three, MAX_BATCH_SIZE_IN_KB is the only one for which the task keeps
     * the events it was given instead of reloading them.
     */
    private static final String MAX_BATCH_SIZE_IN_KB = "maxBatchSizeInKB";
    private static final String TRIGGER_EVENT = "triggerEvent";

    // field
    private Context mContext;
    /**
     * Held for the whole background step of EventRequestTask, as the save lock below is for
     * SaveEventTask; both are released in a finally block, so early returns and exceptions also
     * free them.
     */
    private InfraLock mEventRequestTaskLock;
    private InfraLock mSaveEventTaskLock;

    // errors
    private static final String ERROR_EXECUTE_EVENT_REQUEST_TASK = "Execute event request task";
    private static final String ERROR_EXECUTE_SAVE_EVENT_REQUEST_TASK = "Execute save event request task";

    // public keys
    public static final String POST_BODY_JSON = "postBodyJson";
    /**
     * Keys of the data map that EventRequestTask attaches to each ModelExecuteRequest.
     */
    public static final String SENTED_EVENTS = "sented_events";
    public static final String NUMBER_OF_SENTED_EVENTS = "number_of_sented_events";
    public static final String DATABASE_USAGE_SIZE = "database_usage_size";
    public static final String FLUSH_REASON = "flushReason";
    /**
     * Also the key of the event name in the maps passed to onDroppedEvent and onBatchedEvent.
     */
    public static final String EVENT_NAME = "eventName";

    ManagerEvent(Context context) {
        super(EnumManagerType.EVENT);
        construct(context);
    }

    @Override
    protected void construct(Context context) {
        this.mContext = context;
        this.mEventRequestTaskLock = new InfraLock();
        this.mSaveEventTaskLock = new InfraLock();
    }

    /**
     * Both branches only schedule an AsyncTask and return at once, so the appearance and
     * disappearance actions below run before the event has been stored or sent. The flush branch
     * passes null events with RETURNED_FROM_OFFLINE, which makes the task load every stored event
     * itself.
     */
    public void handleEvent(final ReportType reportType, final ModelEvent event, final IGMEReportResponseListener reportResponseListener,
            final INetworkRequestListener networkRequestListener) {

        // create or connectivity changes ?
        if(UtilsNetwork.isConnected(mContext) && reportType == ReportType.CONNECTIVITY_CHANGES) {
            // execute send all offline events task
            executeEventRequest(null, event, -1f, RETURNED_FROM_OFFLINE, networkRequestListener);
        }
        else {
            // execute save event task
            saveEventToDatabase(event, reportResponseListener, networkRequestListener);
        }

        // execute appearance or disappearance request to inApp ?
        executeAppearanceAction(event);
        executeDisappearanceAction(event);
    }

    /**
     * Starts a flush only once ManagerData reports a device id; otherwise the flush is skipped and
     * logged, and stored events wait for a later trigger. Any exception raised while checking or
     * starting the task is caught here and dropped.
     */
    private void executeEventRequest(ArrayList<ModelEvent> targetEvents, final ModelEvent event, float databaseUsageSize, final String flushReason,
                                     final INetworkRequestListener listener) {
        try {
            if (FactoryManager.getInstance().getManager(ManagerData.class).isDeviceIdExists())
                new EventRequestTask(targetEvents, event, databaseUsageSize, flushReason, listener).execute();
            else
                UtilsLogger.i(LOG_TAG, "Failed to execute event request for event name [ " + event.getEventName() + " ] because we still don't have a " +
                        "device id.");
        }
        catch (Exception e) {

        }
    }

    private void saveEventToDatabase(ModelEvent event, IGMEReportResponseListener reportResponseListener, INetworkRequestListener networkRequestListener) {
        new SaveEventTask(event, reportResponseListener, networkRequestListener).execute();
    }

    private void executeAppearanceAction(ModelEvent event) {
        FactoryManager.getInstance().getManager(ManagerGME.class).executeAppearanceAction(event);
    }

    private void executeDisappearanceAction(ModelEvent event) {
        FactoryManager.getInstance().getManager(ManagerGME.class).executeDisappearanceAction(event);
    }

    /**
     * Sets the event's batching reason and reports whether a flush is due: true only when online
     * and the stored KB counter is above getMaxBatchSizeInKB, so 120.5 KB against a limit of 100
     * gives true. Without settings the limit is Integer.MAX_VALUE. The counter read here does not
     * yet include this event, whose size is added later in SaveEventTask.onPostExecute.
     */
    private boolean handleDatabaseUsageSize(ModelEvent event, ModelSettings settings) {
        boolean isExceed = false;

        // load database usage size
        float databaseUsageSize = FactoryManager.getInstance().getManager(ManagerData.class).loadDatabaseUsageSize();

        // set max batch size in KB
        int maxBatchSizeInKB = Integer.MAX_VALUE;

        // load database settings
        if (!UtilsGeneral.isEmpty(settings))
            maxBatchSizeInKB = settings.getMaxBatchSizeInKB();

        // offline ?
        if (!UtilsNetwork.isConnected(mContext)) {
            // save event offline
            event.setReasonRorBatching(DEVICE_OFFLINE);
            isExceed = false;
        }
        // online
        else {
            // regular online request
            event.setReasonRorBatching(CLIENT_REQUEST);
            isExceed = databaseUsageSize > maxBatchSizeInKB;
        }

        return isExceed;
    }

    /**
     * Frees room before a save by dropping at most one event, the oldest, when the stored KB
     * counter is above the separate offline limit getMaxOfflineBatchSizeInKB. The counter is
     * lowered by that event's JSON size before the delete is attempted; only a successful delete
     * is recorded as a DROPPED statistic and reported to the listener with the event's name.
     */
    private void executeSlidingWindow(ModelSettings settings, ModelUserProfile userProfile, final IGMEReportResponseListener listener,
                                      final INetworkRequestListener networkRequestListener) {
        // load database usage size
        float databaseUsageSize = FactoryManager.getInstance().getManager(ManagerData.class).loadDatabaseUsageSize();

        // set max batch size in KB
        int maxBatchSizeInKB = Integer.MAX_VALUE;

        // load database settings
        if (!UtilsGeneral.isEmpty(settings))
            maxBatchSizeInKB = settings.getMaxOfflineBatchSizeInKB();

        if (databaseUsageSize > maxBatchSizeInKB) {
            // load oldest saved event
            ModelEvent targetEvent = FactoryManager.getInstance().getManager(ManagerPersistentData.class).getOldestEvent();

            if (!UtilsGeneral.isEmpty(targetEvent)) {
                // handle event byte counts
                FactoryManager.getInstance().getManager(ManagerData.class).updateDatabaseUsageSize(getEventJsonByteCount(targetEvent, userProfile) * -1);

                // delete oldest saved event
                boolean deleted = FactoryManager.getInstance().getManager(ManagerPersistentData.class).deleteOldestEvent();

                // delete oldest event ?
                if (deleted) {
                    FactoryManager.getInstance().getManager(ManagerEventsStatistics.class).handleEventsStatistics(ManagerEventsStatistics.StatisticType.DROPPED,
                            null, networkRequestListener);

                    // notify listener
                    if (listener != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put(EVENT_NAME, targetEvent.getEventName());

                        listener.onDroppedEvent(params);
                    }
                }
                // failed to delete the oldest event
                else {
                    UtilsLogger.e(LOG_TAG, "Can't execute sliding window");
                }
            }
            // failed to load the oldest event
            else
                UtilsLogger.e(LOG_TAG, "Can't execute sliding window");
        }
    }

    /**
     * Measures the event's JSON in decimal kilobytes rounded to three places, the unit of the
     * usage counter and the batch limits. Locale.US keeps a dot as the decimal separator so
     * parseFloat accepts the text: 2345 bytes gives "2.345" and then 2.345. Text that UtilsFormat
     * rejects counts as 0.
     */
    private float getEventJsonByteCount(ModelEvent event, ModelUserProfile userProfile) {
        String eventJson = FactoryEvent.buildEventJson(event, userProfile);
        String kbSize = String.format(Locale.US, "%.3f", eventJson.getBytes().length / 1000.0);

        return UtilsFormat.isValidNumber(Float.class, kbSize) ? Float.parseFloat(kbSize) : 0;
    }

    /**
     * Splits events into batches keyed batch_0, batch_1 and so on in list order. Each event is
     * added before the size check, so the event that pushes the running total above the limit
     * closes its batch, which can exceed the limit by that one event. With a 10 KB limit and sizes
     * 4, 4, 4, 3 this gives batch_0 with three events (12 KB) and batch_1 with one. Without
     * settings all events land in batch_0 in practice. The last list is always put, even when
     * empty, and the HashMap keeps no batch order.
     */
    private Map<String, ArrayList<ModelEvent>> prepareRequestPayload(ModelUserProfile userProfile, ArrayList<ModelEvent> targetEvents) {
        int kb = Integer.MAX_VALUE;

        // load database settings
        ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();

        if (!UtilsGeneral.isEmpty(settings))
            kb = settings.getMaxBatchSizeInKB();

        int i = 0;
        float byteCount = 0;
        ArrayList<ModelEvent> events = new ArrayList();
        Map<String, ArrayList<ModelEvent>> eventGroups = new HashMap<>();

        for (ModelEvent event : targetEvents) {
            events.add(event);
            byteCount += getEventJsonByteCount(event, userProfile);

            if (byteCount > kb) {
                eventGroups.put("batch_" + i, events);

                events = new ArrayList();

                byteCount = 0;
                i++;
            }
        }

        eventGroups.put("batch_" + i, events);

        return eventGroups;
    }

    /**
     * Sends one request per non-empty entry of settings.getWeps, so the same batch goes to every
     * listed endpoint; with no settings or no endpoints nothing is sent. It is called from
     * onPostExecute, on the main thread.
     */
    private void performReportEventRequest(ModelSettings settings, ModelExecuteRequest request) {
        if (!UtilsGeneral.isEmpty(settings)) {
            ArrayList<String> weps = settings.getWeps();

            if (!UtilsGeneral.isEmpty(weps)) {
                for (String wep : weps) {
                    if (!TextUtils.isEmpty(wep)) {
                        NetworkHttpRequest httpRequest = FactoryNetworkRequest.buildReportEventRequest(request, wep);

                        if (httpRequest != null)
                            FactoryManager.getInstance().getManager(ManagerHttpRequest.class).executeRequest(httpRequest, request.getListener());
                    }
                }
            }
        }
    }

    /**
     * Builds the flush requests in the background and hands them to performReportEventRequest when
     * done; settings is loaded in doInBackground and read again in onPostExecute.
     */
    class EventRequestTask extends AsyncTask<ArrayList<ModelExecuteRequest>, Void, ArrayList<ModelExecuteRequest>> {
        private ArrayList<ModelEvent> targetEvents;
        private ModelEvent event;
        private float databaseUsageSize;
        private String flushReason;
        private INetworkRequestListener listener;
        private ModelSettings settings;

        public EventRequestTask(ArrayList<ModelEvent> targetEvents, final ModelEvent event, float databaseUsageSize, final String flushReason,
                                final INetworkRequestListener listener) {
            this.targetEvents = targetEvents;
            this.event = event;
            this.databaseUsageSize = databaseUsageSize;
            this.flushReason = flushReason;
            this.listener = listener;
        }

        @Override
        protected ArrayList<ModelExecuteRequest> doInBackground(ArrayList<ModelExecuteRequest>... params) {
            mEventRequestTaskLock.lock();

            try {
                // reload all events from persistent data, unless they were already loaded for max batch size
                if (!TextUtils.isEmpty(flushReason) && flushReason.compareTo(MAX_BATCH_SIZE_IN_KB) != 0) {
                    targetEvents = FactoryManager.getInstance().getManager(ManagerPersistentData.class).loadAllEvents();
                    databaseUsageSize = FactoryManager.getInstance().getManager(ManagerData.class).loadDatabaseUsageSize();

                    FactoryManager.getInstance().getManager(ManagerData.class).deleteDatabaseUsageSize();
                }

                // With nothing to send, an empty list makes onPostExecute do nothing.
                if (UtilsGeneral.isEmpty(targetEvents))
                    return new ArrayList<>();

                // get user profile object
                ModelUserProfile userProfile = new ModelUserProfile(mContext);

                // Kept in the field because onPostExecute passes it to performReportEventRequest.
                settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();

                // create event request model
                EnumRequestType requestType = EnumRequestType.FLUSH;

                // set event name in request model
                if (!UtilsGeneral.isEmpty(event) && !TextUtils.isEmpty(event.getEventName()))
                    requestType.setEventName(event.getEventName());

                // create common json data
                String commonJson = FactoryEvent.buildCommonEventJson(userProfile);

                // group events
                ArrayList<ModelExecuteRequest> models = new ArrayList<>();
                Map<String, ArrayList<ModelEvent>> groups = prepareRequestPayload(userProfile, targetEvents);

                Iterator iterator = groups.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry)iterator.next();
                    ArrayList<ModelEvent> targets = (ArrayList<ModelEvent>)pair.getValue();

                    // A group can be empty, such as the trailing batch when the last event closed
                    // the one before it, and is skipped.
                    if (!UtilsGeneral.isEmpty(targets)) {
                        ArrayList<String> eventJsons = new ArrayList<>();

                        for (ModelEvent target : targets) {
                            // Each event is stamped with the current UTC time in seconds before
                            // its JSON is built, so the sending date is part of the body.
                            target.setSendingDate((int)UtilsFormat.getUtcEpochTimeInSeconds());

                            eventJsons.add(FactoryEvent.buildEventJson(target, userProfile));
                        }

                        // prepare report event json (post body)
                        String postBody = FactoryEvent.buildReportForm(eventJsons, commonJson);
                        Map<String, Object> dataHolder = new HashMap<>();
                        dataHolder.put(POST_BODY_JSON, postBody);
                        dataHolder.put(SENTED_EVENTS, targets);
                        dataHolder.put(NUMBER_OF_SENTED_EVENTS, targets.size());
                        dataHolder.put(DATABASE_USAGE_SIZE, databaseUsageSize);
                        dataHolder.put(FLUSH_REASON, flushReason);
                        dataHolder.put(EVENT_NAME, requestType.getEventName());

                        // log event
                        UtilsLogger.i(LOG_TAG, "\n\nExecute flush event post body:\n" + postBody + "\n\n");

                        // prepare event request model
                        ModelExecuteRequest model = new ModelExecuteRequest(requestType, postBody, dataHolder, listener);

                        // add request model to the list
                        models.add(model);
                    }
                }

                return models;
            }
            catch (Exception e) {
                new ExceptionLoggerBase().Log(mContext, e, ERROR_EXECUTE_EVENT_REQUEST_TASK, true, false, null);
            }
            finally {
                // free lock
                mEventRequestTaskLock.unlock();
            }

            // Reached only after a logged exception; onPostExecute then gets null and sends
            // nothing.
            return null;
        }

        /**
         * Runs on the main thread and sends each non-empty request model to every endpoint.
         */
        protected void onPostExecute(ArrayList<ModelExecuteRequest> models) {
            if (!UtilsGeneral.isEmpty(models)) {
                for (ModelExecuteRequest model : models) {
                    if (!UtilsGeneral.isEmpty(model))
                        performReportEventRequest(settings, model);
                }
            }
        }
    }

    /**
     * Stores one event in the background and decides in onPostExecute whether to flush; the fields
     * set in doInBackground, such as flushState, targetEvents, databaseUsageSize and userProfile,
     * carry that decision across.
     */
    class SaveEventTask extends AsyncTask<Boolean, Void, Boolean> {
        private ModelUserProfile userProfile;
        private ModelEvent event;
        private ArrayList<ModelEvent> targetEvents = null;
        private boolean isDatabaseReachedToMaxBatchSize = false;
        private boolean isSuccess;
        private boolean flushState;
        private float databaseUsageSize;
        private ModelSettings settings;
        private IGMEReportResponseListener reportResponseListener;
        private INetworkRequestListener networkRequestListener;

        public SaveEventTask(ModelEvent event, IGMEReportResponseListener reportResponseListener, INetworkRequestListener networkRequestListener) {
            this.event = event;
            this.reportResponseListener = reportResponseListener;
            this.networkRequestListener = networkRequestListener;
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            mSaveEventTaskLock.lock();

            try {
                // A null event yields false, so onPostExecute does nothing for it.
                if (event == null)
                    return false;

                // set event date
                event.setDate((int)UtilsFormat.getUtcEpochTimeInSeconds());

                // check if this event is trigger event ONLY
                flushState = FactoryManager.getInstance().getManager(ManagerSettings.class).loadFlushState(event);

                // handle batch size
                settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();
                // Reused by the sliding window here and in onPostExecute to measure this event's
                // size for the counter. The sliding window runs before addEvent, so room is made
                // before the new event is stored.
                userProfile = new ModelUserProfile(mContext);

                // apply sliding window
                executeSlidingWindow(settings, userProfile, reportResponseListener, networkRequestListener);

                // save event to Database
                isSuccess = FactoryManager.getInstance().getManager(ManagerPersistentData.class).addEvent(event);

                // handle event batching - only if it's NOT a flush state
                if (!flushState) {
                    // check if database will exceed the max batch size
                    isDatabaseReachedToMaxBatchSize = handleDatabaseUsageSize(event, settings);

                    // if batch size is reached to the max
                    if (isDatabaseReachedToMaxBatchSize) {
                        // load all events from persistent data
                        targetEvents = FactoryManager.getInstance().getManager(ManagerPersistentData.class).loadAllEvents();
                        // Kept for the flush request, which carries it as DATABASE_USAGE_SIZE; the
                        // counter is then cleared so later events start a new count. A flush-state
                        // event skips this block, so its flush loads events in EventRequestTask
                        // instead.
                        databaseUsageSize = FactoryManager.getInstance().getManager(ManagerData.class).loadDatabaseUsageSize();

                        FactoryManager.getInstance().getManager(ManagerData.class).deleteDatabaseUsageSize();
                    }
                }

                // Returns only the store result; whether to flush is decided in onPostExecute from
                // the fields set above.
                return isSuccess;
            }
            catch (Exception e) {
                new ExceptionLoggerBase().Log(mContext, e, ERROR_EXECUTE_SAVE_EVENT_REQUEST_TASK, true, false, null);
                // A failure is logged and reported as false, so no statistics, counter update,
                // flush or callback follow.
                return false;
            }
            finally {
                mSaveEventTaskLock.unlock();
            }
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            // Only a stored event is counted: a COLLECTED statistic, then its KB added to the
            // counter. A flush-state event flushes with TRIGGER_EVENT and null events, so the
            // request task loads all stored events; otherwise a reached batch size flushes the
            // events loaded above. Both branches need a connection at this moment, and the
            // flush-state branch wins when both hold. The batched callback fires whether or not a
            // flush started.
            if (isSuccess) {
                // handle event statistics
                FactoryManager.getInstance().getManager(ManagerEventsStatistics.class).handleEventsStatistics(ManagerEventsStatistics.StatisticType.COLLECTED,
                        event, networkRequestListener);

                // update database usage size
                FactoryManager.getInstance().getManager(ManagerData.class).updateDatabaseUsageSize(getEventJsonByteCount(event, userProfile));

                // flush state ?
                if (flushState && UtilsNetwork.isConnected(mContext))
                    executeEventRequest(targetEvents, event, databaseUsageSize, TRIGGER_EVENT, networkRequestListener);
                // handle database usage size
                else if (isDatabaseReachedToMaxBatchSize && UtilsNetwork.isConnected(mContext))
                    executeEventRequest(targetEvents, event, databaseUsageSize, MAX_BATCH_SIZE_IN_KB, networkRequestListener);

                // log event
                UtilsLogger.i(LOG_TAG, "Event name: [ " + event.getEventName() + (!TextUtils.isEmpty(event.getTextValue()) ? " - " + event.getTextValue() : "")
                        + " ] was batched");

                // notify event
                if (reportResponseListener != null) {
                    Map<String, Object> params = new HashMap<>();

                    params.put(EVENT_NAME, event.getEventName());

                    reportResponseListener.onBatchedEvent(params);
                }
            }
        }
    }
}
