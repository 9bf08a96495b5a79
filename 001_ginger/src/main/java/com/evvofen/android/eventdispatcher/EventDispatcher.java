/*
 * Queues events in a per-dispatcher database through EventDataSource and sends them to a web
 * service on a single background network thread. Subclasses supply the service client, the payload
 * format and the error reporting. Each call to sendEvent stores one event on its own short-lived
 * thread. In the simple mode it then starts sending only if asked to and online. In the efficient
 * mode it sends at once, flushes when 50 events are stored, or sets a ten-minute alarm. A static
 * registry keyed by dispatcher ID lets the alarm and connectivity receivers find the instance to
 * trigger, and a pause flag defers any dispatch until resume.
 */
package com.evvofen.android.eventdispatcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evvofen.android.eventdispatcher.db.EventDataSource;
import com.evvofen.android.eventdispatcher.db.GenericDBEvent;
import com.evvofen.android.internal.lib.ws.EventDispatcherWS;
import com.evvofen.android.internal.lib.ws.response.objects.ReportEventsResults;
import com.evvofen.android.internal.lib.ws.response.objects.exceptions.ServerException;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

public abstract class EventDispatcher implements Runnable {

	private static final String TAG = "EventDispatcher";

	protected EventDataSource iDataSource;
	protected Context iContext;
	/**
	 * Acts as the "sender running" guard: a new network thread is started only while this is null,
	 * and run() clears it when it finishes.
	 */
	protected Thread iNetworkThread;
	private boolean iPauseEventsDispatching;
	/**
	 * Records that a dispatch was requested while paused, so resume triggers exactly one dispatch.
	 */
	private boolean iDispatchEventsWhenResumed;
	private boolean iConnectivityChangeRegistered;
	/**
	 * Three states: null means not yet known, true means an alarm was set, false means it was
	 * cancelled.
	 */
	private Boolean iScheduled = null;
    private final boolean iGcmTaskSupported;
	private final int iDispatcherId;
	private final boolean iBatchEnabled;
    private final boolean iEnableEfficientDispatching;
    public static final int BI_DISPATCHER_ID = 1000;
    public static final int SPLUNK_DISPATCHER_ID = 1001;

    private static final boolean DBG = false;

    protected EventErrorReporter iEventOverflowReporter;
    protected EventErrorReporter iEventSendErrorReporter;

    // Key - dispatcher ID , value- the object
    private static Map<Integer, EventDispatcher> sEventDispatchers =
            new HashMap<>();

    protected EventDispatcher(Context aContext, String aDbName, int aDispatcherId,
                              boolean aBatchEnabled, boolean aEnableEfficientDispatching,
                              boolean aEnableErrorReporting) {
        iContext = aContext;
        iDispatcherId = aDispatcherId;
        iDataSource = new EventDataSource(aContext, aDbName);
        iBatchEnabled = aBatchEnabled;

        iEventOverflowReporter = new EventErrorReporter("BIeventOverflow");
        iEventOverflowReporter.setEnableErrorReporting(aEnableErrorReporting);
        iEventSendErrorReporter = new EventErrorReporter("BIeventSendError");
        iEventSendErrorReporter.setEnableErrorReporting(aEnableErrorReporting);

        iEnableEfficientDispatching = aEnableEfficientDispatching;
        if (iEnableEfficientDispatching) {
            iGcmTaskSupported = true;
        } else {
            iGcmTaskSupported = false;
        }

        // Registration in the constructor means any instance is reachable from alarms and
        // connectivity changes as soon as it exists.
        sEventDispatchers.put(aDispatcherId, this);
    }

    public void pauseEventDispatching() {
    	if (!iPauseEventsDispatching) { iPauseEventsDispatching = true; }
    }
    
    /**
     * Does nothing unless currently paused; a dispatch requested during the pause runs now, once.
     */
    public void resumeEventDispatching() {
    	if (!iPauseEventsDispatching) { return; }
    	iPauseEventsDispatching = false;
    	if (iDispatchEventsWhenResumed) {
    		iDispatchEventsWhenResumed = false;
    		dispatchEvents("ResumeEventDispatching");
    	} 
    }
    
	/**
	 * Returns at once. The database insert and any dispatch decision run on a new low-priority
	 * thread, so each event gets its own thread.
	 */
	public void sendEvent(final String aEvent, final boolean aSendImmediately) {

        final Thread lThread = new Thread(new Runnable() {
           
        	@Override
            public void run() {

        		// Do not do I/O on UI thread
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                Utils.setThreadName(this);
				
				if (iEnableEfficientDispatching) {
				    sendEventEfficientImp(aEvent, aSendImmediately);
                } else {
                    sendEventImpl(aEvent, aSendImmediately);
                }
            }
        });

        lThread.setPriority(Thread.MIN_PRIORITY);
        lThread.start();
       
    }

    /**
     * Synchronized so that concurrent sendEvent threads open, insert and close the database one at
     * a time. Any failure is swallowed and the event may be lost. Without an immediate request, or
     * while offline, or while a sender is already running, the event stays stored until a later
     * dispatch.
     */
    public synchronized void sendEventImpl(String aEvent, boolean aSendImmediately) {
        try	{

            iDataSource.open();
            iDataSource.createEvent(aEvent, iEventOverflowReporter);
            if (aSendImmediately && iNetworkThread == null && NetworkUtils.isOnline(iContext)) {
                iNetworkThread = new Thread(this);
                iNetworkThread.start();
            }
        }
        catch (Throwable e)	{
        }
        closeDB();

        return;
    }

    /**
     * Decides in a fixed order: an immediate request dispatches; otherwise 50 or more stored
     * events flush, so the 50th event triggers a send; otherwise a ten-minute alarm is set, and if
     * setting it fails, events are dispatched now rather than left waiting.
     */
    public synchronized void sendEventEfficientImp(String aEvent, boolean aSendImmediately) {

        try {

            iDataSource.open();
            iDataSource.createEvent(aEvent, iEventOverflowReporter);
            if (aSendImmediately) {
                dispatchEvents("SendEventImmediately");
            } else if (iDataSource.getEventsCount() >= 50) {
                dispatchEvents("FlashDB");
            } else if (!scheduleForLater()) {
                dispatchEvents("ScheduleForLaterFailure");
            }

        } catch (Throwable e) {
        }

        closeDB();
    }

    /**
     * Cancels any pending alarm and connectivity receiver first, because this dispatch supersedes
     * them. While paused it only records the request. Offline, it registers for a connectivity
     * change to retry later. Online, it starts a sender unless one is already running.
     */
    public void dispatchEvents(String aTriggeredFrom) {
        cancelSchedule();

        unregisterToConnectivityChange();

        showDispatchingToast("Triggered: " + aTriggeredFrom);

        if (iPauseEventsDispatching) {
            iDispatchEventsWhenResumed = true;
            return;
        }
        if (NetworkUtils.isOnline(iContext)) {
            if (iNetworkThread == null) {
                iNetworkThread = new Thread(this);
                iNetworkThread.start();
            }
        } else {
            registerToConnectivityChange();
        }
    }

    /**
     * Repeats rounds until a round finds no events or dispatching is paused. Each round sends what
     * is currently stored, and sent events are deleted, so events added meanwhile go out in a
     * later round. A pause stops the loop only between rounds.
     */
    @Override
    public void run() {
        Utils.setThreadName(this);
        // Do not do I/O on UI thread
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            // First Open The DB
            iDataSource.open();
            // Get events from DB and send to WS
            while (sendExistingEvents() > 0 && !iPauseEventsDispatching) {
            }
        } catch (Throwable e) {
            // in this case, there can be events in DB
            if (!NetworkUtils.isOnline(iContext) && iEnableEfficientDispatching) {
                // there can be events in DB that can not be sent
                registerToConnectivityChange();
            }
        } finally {
            // close DB
            closeDB();
        }
        // release the prevention of run() from accessing network
        iNetworkThread = null;
    }

    /**
     * Returns how many events were read and handed on, not how many the server accepted; sending
     * errors propagate out and end the run loop.
     */
    private int sendExistingEvents() throws Throwable {
        // Get events from DB
        final List<GenericDBEvent> lEvents = iDataSource.getAllEvents();
        int sent = 0;
        if (lEvents.size() > 0) {
            sent = lEvents.size();
            sendEventsToWS(lEvents);
        }
        return sent;
    }

    /**
     * In batch mode all events go in one payload, and a failure is reported against the last event
     * with the full count. Otherwise getPayloadFromEvents must return one payload per event in the
     * same order, because both lists are read by index. A failure at index i reports that one
     * event and rethrows, leaving events before i deleted and the rest stored.
     */
    private void sendEventsToWS(List<GenericDBEvent> aEvents) throws Throwable {
        if (iBatchEnabled) {
            try {
                sendBatchEvents(getBatchPayloadFromEvents(aEvents), aEvents);
            } catch (Throwable throwable) {
                // Batch send failure handling
                reportError(iEventSendErrorReporter, aEvents.get(aEvents.size()-1),
                        throwable.toString(), aEvents.size());
                iEventSendErrorReporter.checkToSendErrorEvent();
                throw throwable;
            }
        } else {
            List<String> lPayloads = getPayloadFromEvents(aEvents);
            for (int i = 0; i < aEvents.size(); i++) {
                try {
                    sendSingleEvent(lPayloads.get(i), aEvents.get(i));
                } catch (Throwable throwable) {
                    // Send failure handling
                    reportError(iEventSendErrorReporter, aEvents.get(i),
                            throwable.toString(), 1);
                    iEventSendErrorReporter.checkToSendErrorEvent();
                    throw throwable;
                }
            } // end of for
        }
    }

    /**
     * A response without success throws ServerException before any deletion, so the events stay
     * queued. An SSLException is held back instead: the events are deleted, and then the exception
     * is rethrown to stop the run loop. The null check on sslEx also guards results, which stays
     * null in that case.
     */
    private void sendBatchEvents(String aPayload, List<GenericDBEvent> aDBEvents) throws Throwable {
        final EventDispatcherWS eventDispatcher = getEventDispatcherWS();
        // With no service client nothing is sent or deleted, and the events stay stored.
        if (null == eventDispatcher) return;

        SSLException sslEx = null;
        ReportEventsResults results = null;

        try {
            // Send de current event
            results = eventDispatcher.reportEvents(aPayload);
        }
        catch (SSLException aSSLException) {
            Log.e(TAG, "SSL Exception while sending events to server !", aSSLException);
            sslEx = aSSLException;
        }
        if (null == sslEx && !results.success) {
            throw new ServerException("ServerException", "The server did not return ok \nReturned string is: " + results.error );
        }
        for (GenericDBEvent dbEvent : aDBEvents) {
            iDataSource.deleteEvent(dbEvent);
        }
        if (sslEx != null) {
            throw sslEx;
        }
    }

    /**
     * Same flow as the batch send for a single event: a server refusal keeps it, an SSLException
     * deletes it and then rethrows.
     */
    private void sendSingleEvent(String aPayload, GenericDBEvent aDBEvent) throws Throwable {
        final EventDispatcherWS eventDispatcher = getEventDispatcherWS();
        if (null == eventDispatcher) return;

        SSLException sslEx = null;
        ReportEventsResults results = null;

        try {
            // Send de current event
            results = eventDispatcher.reportEvents(aPayload);
        }
        catch (SSLException aSSLException) {
            Log.e(TAG, "SSL Exception while sending events to server !", aSSLException);
            sslEx = aSSLException;
        }
        if (null == sslEx && !results.success) {
            throw new ServerException("ServerException", "The server did not return ok \nReturned string is: " + results.error );
        }
        iDataSource.deleteEvent(aDBEvent);
        if (sslEx != null) {
            throw sslEx;
        }
    }

    /**
     * May return null, in which case the send methods skip sending.
     */
    protected abstract EventDispatcherWS getEventDispatcherWS();

    protected abstract List<String> getPayloadFromEvents(List<GenericDBEvent> aDBEvents);

    protected abstract String getBatchPayloadFromEvents(List<GenericDBEvent> aDBEvents);

    protected abstract void reportError(EventErrorReporter aErrorReporter, GenericDBEvent aDBEvent, String aMessage, int aEventsCount);

    /**
     * Errors while closing are ignored, so a close failure never masks the outcome of a send or
     * insert.
     */
    private void closeDB() {
        try {
            iDataSource.close();
        } catch (Throwable e) {}
    }

    private void registerToConnectivityChange() {
        EventDispatcherNetworkChangeReceiver.enableConnectivityChangeReceiver(iContext, true, iDispatcherId);
    }

    private void unregisterToConnectivityChange() {
        EventDispatcherNetworkChangeReceiver.enableConnectivityChangeReceiver(iContext, false, iDispatcherId);
    }

    private SharedPreferences getSharedPreferences() {
        return iContext.getSharedPreferences("event_dispatcher_data",
            Context.MODE_PRIVATE);
    }

    /**
     * Returns true without a new alarm while one is already recorded; iScheduled becomes true only
     * when setAlarm succeeds, so a failed attempt is retried next time. 600000 ms is ten minutes.
     */
    private boolean scheduleForLater() {
        if (iScheduled != null && iScheduled) {
            return true;
        }
        final boolean lOperation = EventDispatcherAlarm.setAlarm(iContext, 600000, iDispatcherId);
        if (lOperation) {
            iScheduled = true;
        }
        return lOperation;
    }

    /**
     * Skips only when an alarm is known to be cancelled; in the null state it still cancels, so an
     * alarm in an unknown state is cleared.
     */
    private void cancelSchedule() {
        if (iScheduled != null && !iScheduled) {
            return;
        }
        EventDispatcherAlarm.cancelAlarm(iContext, iDispatcherId);
        iScheduled = false;
    }

    /**
     * ID 0 is what the alarm receiver gets when its extra is missing, so it is ignored, as are IDs
     * with no registered dispatcher.
     */
    public static void dispatchEventsForId(int aDispatcherId, String aTriggeredFrom) {
        if (aDispatcherId == 0) { return; }
        EventDispatcher eventDispatcher = sEventDispatchers.get(aDispatcherId);
        if (eventDispatcher == null) {
            return;
        }
        eventDispatcher.dispatchEvents(aTriggeredFrom);
    }

    /**
     * Called with the trigger name on every dispatch; it does nothing here.
     */
    public void showDispatchingToast(final String aText) {
    }
	

}
