/*
 * Decides for each event whether to send it now or store it for a later batch, and builds and
 * posts the batched report. handleEvent picks a path from the flush setting, connectivity and the
 * report type. A send runs EventRequestTask, which turns all stored events plus the new one into
 * one post body and, back on the main thread, posts it to every configured endpoint. A store runs
 * SaveEventTask, which adds the event to persistent storage and keeps the usage size in
 * ManagerData in step, falling back to an immediate send when that size is already over the online
 * limit. Each call starts a fresh AsyncTask, and each task type takes its own InfraLock around its
 * background work.
 */
package com.brinoren.sdk;

import com.talrevan.engagement.EnumRequestType;
import com.talrevan.engagement.UtilsLogger;
import com.talrevan.engagement.InfraLock;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/* package */ class ManagerEvent extends ModelManager {

    /**
     * Messages passed to UtilsExceptionLogger when a task's background work throws.
     */
    private static final String ERROR_EXECUTE_EVENT_REQUEST_TASK = "Execute event request task";
    private static final String ERROR_EXECUTE_SAVE_EVENT_REQUEST_TASK = "Execute save event request task";

    private static final String LOG_TAG = ManagerEvent.class.getSimpleName();

    /**
     * Batching reasons that SaveEventTask writes onto an event: CLIENT_REQUEST when it is stored
     * while online, DEVICE_OFFLINE when it is stored while offline.
     */
    private static final String CLIENT_REQUEST = "client_request";
    private static final String DEVICE_OFFLINE = "device_offline";
    /**
     * Flush reason used when SaveEventTask skips storing because the usage size is over
     * maxBatchSizeInKB, and sends at once instead.
     */
    private static final String MAX_BATCH_SIZE_IN_KB = "maxBatchSizeInKB";

    /**
     * Flush reasons from handleEvent: TRIGGER_EVENT when the settings ask for a flush on this
     * event, RETURNED_FROM_OFFLINE for a connectivity-change report while online.
     */
    private static final String TRIGGER_EVENT = "triggerEvent";
    private static final String RETURNED_FROM_OFFLINE = "returnedFromOffLine";

    private Context mContext;
    /**
     * Each lock is created once in construct and shared by every task of its type; a task takes it
     * at the start of doInBackground and releases it in finally.
     */
    private InfraLock mEventRequestTaskLock;
    private InfraLock mSaveEventTaskLock;

    //============================== API ==============================
    public static final String DATABASE_USAGE_SIZE = "database_usage_size";
    /**
     * Keys of the extraData map that EventRequestTask attaches to its ModelExecuteEvent;
     * DATABASE_USAGE_SIZE just above belongs to the same set.
     */
    public static final String FLUSH_REASON = "flushReason";
    public static final String EVENT_NAME = "eventName";
    public static final String SENTED_EVENTS = "sented_events";
    public static final String NUMBER_OF_SENTED_EVENTS = "number_of_sented_events";

    /* package */ enum ReportType {REGULAR, CONNECTIVITY_CHANGES}

    ManagerEvent(final Context context) {

        // construct runs right after the EVENT type tag is passed up, so the context and both
        // locks exist before any handleEvent call.
        super(EnumTBSdkClassType.EVENT);

        construct(context);
    }

    @Override
    protected void construct(final Context context) {

        //Context
        mContext = context;

        //Locks
        mEventRequestTaskLock = new InfraLock();
        mSaveEventTaskLock = new InfraLock();
    }

    //============================== MAIN PUBLIC METHODS ==============================
    public void handleEvent(final ReportType reportType, final ModelEvent event, final INetworkRequestListener listener) {

        // Asked of ManagerSettings for each event, so the flush decision follows the current
        // settings and the event itself.
        final boolean doFlush = FactoryManager.getInstance().getManager(ManagerSettings.class).loadFlushState(event);
        final boolean isNetworkEnabled = UtilsNetwork.isConnected(mContext);

        // Case order matters: a flush request wins over a connectivity-change report. Example:
        // online, doFlush false and a REGULAR report goes to the save path; offline always saves,
        // whatever doFlush says.
        if (isNetworkEnabled && doFlush) {

            executeEventRequest(event, TRIGGER_EVENT, listener);

        } else if (isNetworkEnabled && reportType == ReportType.CONNECTIVITY_CHANGES) {

            executeEventRequest(event, RETURNED_FROM_OFFLINE, listener);

        } else {

            saveEventToDatabase(event, listener);
        }
    }

    //============================== SUPPORTING PRIVATE METHODS ==============================
    private void executeEventRequest(final ModelEvent event, final String flushReason, final INetworkRequestListener listener) {

        // An AsyncTask instance can run only once, so each request gets a new task; execute takes
        // no parameters because the task carries its inputs in fields.
        final EventRequestTask eventRequestTask = new EventRequestTask(event, flushReason, listener);
        eventRequestTask.execute();
    }

    private void saveEventToDatabase (final ModelEvent event, final INetworkRequestListener listener) {

        // Same one-shot task pattern as the flush; the event and listener travel in the task's
        // fields.
        final SaveEventTask saveEventTask = new SaveEventTask(event, listener);
        saveEventTask.execute();
    }

    /**
     * The size is measured on the full event JSON built with the user profile; it counts
     * characters, not encoded bytes, divided by 1000.
     */
    private float getEventJsonByteCount(final ModelEvent event, final ModelUserProfile up) {

        float eventByteCount = 0;

        final String eventJson = FactoryEvent.buildEventJson(event, up);
        final int numChars = eventJson.length();
        final double eventKB = numChars / (double) 1000;
        // Rounds to two decimals with Locale.US so the text uses a dot as the separator and parses
        // back as a float. Example: 1234 characters give 1.234, formatted as "1.23" and returned
        // as 1.23.
        final String eventKBFormated = String.format(Locale.US, "%.2f", eventKB);

        // If the formatted text fails the check, the size stays 0 and the event adds nothing to
        // the usage total.
        if (UtilsFormat.isValidNumber(Float.class, eventKBFormated))
            eventByteCount = Float.parseFloat(eventKBFormated);

        return eventByteCount;
    }

    /**
     * Called from onPostExecute; nothing is sent when there are no settings or URLs, and a URL is
     * skipped when it is empty or its request builder returns null.
     */
    private void performReportEventRequest(final ModelExecuteEvent executeEvent) {

        final ModelSettings settings = FactoryManager.getInstance().getManager(ManagerData.class).loadSettings();
        if (!UtilsGeneral.isEmpty(settings)) {

            final ArrayList<String> wepUrls = settings.getWeps();
            if (!UtilsGeneral.isEmpty(wepUrls))
            {
                // The same event data and listener go to each URL in the list, so one batch gives
                // one request per usable endpoint.
                for (String wepUrl : wepUrls) {

                    if (!TextUtils.isEmpty(wepUrl)) {

                        final NetworkRequest reportEventRequest = NetworkRequestFactory.buildReportEventRequest(executeEvent, wepUrl);
                        if (reportEventRequest != null)
                            FactoryManager.getInstance().getManager(ManagerRequest.class).executeRequest(reportEventRequest, executeEvent.getListener());
                    }
                }
            }
        }
    }

    //============================== TASKS ==============================
    class EventRequestTask extends AsyncTask<ModelExecuteEvent, Void, ModelExecuteEvent> {

        /**
         * Inputs are fixed at construction; event may be null, and with an empty store that means
         * nothing is sent.
         */
        ModelEvent event;
        String flushReason;
        INetworkRequestListener listener;

        public EventRequestTask (final ModelEvent event, final String flushReason, final INetworkRequestListener listener) {

            this.event = event;
            this.flushReason = flushReason;
            this.listener = listener;
        }

        @Override
        protected ModelExecuteEvent doInBackground(final ModelExecuteEvent... params) {

            // Locked before the try, so the unlock in finally runs only after the lock was taken.
            mEventRequestTaskLock.lock();

            try {

                //<editor-fold desc="HANDLE FLUSH REQUEST">
                final ModelUserProfile up = new ModelUserProfile(mContext);

                //Retrieve events from database
                final ManagerPersistentData pdm = FactoryManager.getInstance().getManager(ManagerPersistentData.class);
                // The stored events are read and serialized here but not deleted; the list travels
                // in extraData under SENTED_EVENTS.
                final ArrayList<ModelEvent> events = pdm.loadAllEvents();
                // Returns null, so that onPostExecute sends nothing, when the store gives no list
                // at all, or an empty one with no current event.
                if ( (events == null || (events.isEmpty() && event == null)) )
                    return null;

                //Generate event json as strings to pass it to network call in the background
                final long currentTime = UtilsFormat.getEpochLocalTime("yyyy-MM-dd'T'HH:mm:ss'Z'");
                final ArrayList<String> eventsJsonList = new ArrayList<>();
                // Every stored event gets the same sending date, the time this flush was built,
                // before its JSON is made, so the date is part of the body.
                for (ModelEvent batchedEvent : events) {

                    batchedEvent.setSendingDate(currentTime);
                    eventsJsonList.add(FactoryEvent.buildEventJson(batchedEvent, up));
                }

                //Check if current event exist
                final EnumRequestType requestType = EnumRequestType.FLUSH;
                // EnumRequestType.FLUSH is one shared constant, so its event name is state shared
                // with every user of FLUSH; it is reset to "Flush" first so a batch without a
                // current event does not keep an earlier event's name.
                requestType.setEventName("Flush");

                if (!UtilsGeneral.isEmpty(event)) {

                    // Stored events got their date when SaveEventTask stored them; this event was
                    // never stored, so both its date and its sending date are set to now, and its
                    // JSON goes after the stored events.
                    event.setSendingDate(currentTime);
                    event.setDate(currentTime);

                    //Add event to list
                    events.add(event);

                    //Generate event json
                    final String eventJson = FactoryEvent.buildEventJson(event, up);
                    eventsJsonList.add(eventJson);

                    // With a current event, the request is named after that event instead of
                    // "Flush".
                    requestType.setEventName(event.getEventName());
                }

                //Generate request extra data
                final Map<String, Object> extraData = new HashMap<>();
                extraData.put(SENTED_EVENTS, events);
                extraData.put(NUMBER_OF_SENTED_EVENTS, events.size());
                // Read before the reset below, so the request reports the usage size the batch had
                // before this flush.
                extraData.put(DATABASE_USAGE_SIZE, FactoryManager.getInstance().getManager(ManagerData.class).loadDatabaseUsageSize());
                extraData.put(FLUSH_REASON, flushReason);
                extraData.put(EVENT_NAME, requestType.getEventName());

                //Reset database usage size
                FactoryManager.getInstance().getManager(ManagerData.class).deleteDatabaseUsageSize();

                //Generate `events` json array
                final String commonJson = FactoryEvent.buildCommonEventJson(up);
                // Combines the per-event strings with the common profile JSON into the one body
                // that every endpoint receives.
                final String postBody = FactoryEvent.buildReportForm(eventsJsonList, commonJson);
                UtilsLogger.i(LOG_TAG, "\n\nExecute flush event post body:\n" + postBody + "\n\n");

                return new ModelExecuteEvent(requestType, postBody, extraData, listener);
                //</editor-fold>

            } catch (Exception e) {

                // Any exception is logged and falls through to return null, so a failed build
                // sends nothing; if it failed after the reset above, the usage size is already
                // cleared.
                new UtilsExceptionLogger().Log(mContext, e, ERROR_EXECUTE_EVENT_REQUEST_TASK, true, false, null);

            } finally {

                mEventRequestTaskLock.unlock();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final ModelExecuteEvent executeEvent) {

            // Runs on the main thread after doInBackground; null means there was nothing to send
            // or the build failed.
            if (executeEvent != null)
                performReportEventRequest(executeEvent);
        }
    }

    class SaveEventTask extends AsyncTask<Boolean, Void, Boolean> {

        ModelEvent event;
        INetworkRequestListener listener;
        /**
         * Read again in onPostExecute: false means the event was not stored and is to be sent at
         * once.
         */
        boolean isBatchNeeded = true;
        /**
         * These Integer.MAX_VALUE defaults mean no limit is reached when no settings are stored.
         */
        int maxBatchSizeInKB = Integer.MAX_VALUE;
        int maxOfflineBatchSizeInKB = Integer.MAX_VALUE;

        public SaveEventTask(final ModelEvent event, final INetworkRequestListener listener) {

            this.event = event;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(final Boolean... params) {

            mSaveEventTaskLock.lock();

            try {

                //<editor-fold desc="HANDLE SAVE EVENT REQUEST">
                if (event == null)
                    return false;

                final ModelUserProfile up = new ModelUserProfile(mContext);

                final ManagerData dm = FactoryManager.getInstance().getManager(ManagerData.class);
                // The usage size before this event is added; both limit checks below compare this
                // value, not the size after adding the event.
                float databaseUsageSize = dm.loadDatabaseUsageSize();

                //Check batching
                final ModelSettings settings = dm.loadSettings();
                if (!UtilsGeneral.isEmpty(settings)) {

                    maxBatchSizeInKB = settings.getMaxBatchSizeInKB();
                    maxOfflineBatchSizeInKB = settings.getMaxOfflineBatchSizeInKB();
                }

                // The branch sets both the batching reason and which of the two limits applies.
                if (UtilsNetwork.isConnected(mContext)) {

                    event.setReasonRorBatching(CLIENT_REQUEST);

                    // The comparison is strict, so at exactly the limit the event is still stored.
                    // Example: limit 100 and usage 120.5 leave the event unstored, and
                    // onPostExecute sends it together with the stored batch under the
                    // maxBatchSizeInKB reason.
                    if (databaseUsageSize > maxBatchSizeInKB)
                        isBatchNeeded = false;

                } else {

                    event.setReasonRorBatching(DEVICE_OFFLINE);

                    //While offline, remove the oldest event (first added event) from the batch
                    //when the database size exceeds the maximum offline batch size.
                    if (databaseUsageSize > maxOfflineBatchSizeInKB) {

                        // Drops only the single oldest event per save, so a total far over the
                        // offline limit shrinks by one event each time, and the new event is still
                        // stored afterwards.
                        final ManagerPersistentData pdm = FactoryManager.getInstance().getManager(ManagerPersistentData.class);

                        final ModelEvent oldestEvent = pdm.getOldestEvent();
                        final float oldestEventByteCount = getEventJsonByteCount(oldestEvent, up);
                        // Subtracts the dropped event's size, computed with the same helper used
                        // when events are added, before that event is deleted.
                        dm.updateDatabaseUsageSize(oldestEventByteCount * -1);

                        pdm.deleteOldestEvent();
                    }
                }

                // isBatchNeeded is still true on every path except an online save over the limit.
                if (isBatchNeeded) {

                    final long currentTime = UtilsFormat.getEpochLocalTime("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    // The stored date is the time of saving; EventRequestTask later adds a
                    // separate sending date.
                    event.setDate(currentTime);

                    //Get current event size and add to database usage size
                    final float eventByteCount = getEventJsonByteCount(event, up);

                    // The total is raised before addEvent runs, by the size of the event with its
                    // new date.
                    dm.updateDatabaseUsageSize(eventByteCount);

                    UtilsLogger.i(LOG_TAG, "Event name: [ " + event.getEventName() + " ] was batched.");

                    // addEvent's result becomes the task's success flag.
                    return FactoryManager.getInstance().getManager(ManagerPersistentData.class).addEvent(event);
                }
                //</editor-fold>

                return true;

            } catch (Exception e) {

                new UtilsExceptionLogger().Log(mContext, e,
                        ERROR_EXECUTE_SAVE_EVENT_REQUEST_TASK, true, false, null);
            } finally {

                mSaveEventTaskLock.unlock();
            }

            // Reached only after an exception; false stops onPostExecute from sending.
            return false;
        }

        @Override
        protected void onPostExecute(final Boolean isSucceed) {

            // Sends only when the event was not stored and the task did not fail; a stored event
            // waits for a later flush.
            if (isSucceed && !isBatchNeeded) {
                // Connectivity is read again at this point instead of reusing the background
                // check.
                if (UtilsNetwork.isConnected(mContext))
                    executeEventRequest(event, MAX_BATCH_SIZE_IN_KB, listener);
            }
        }
    }

}
