package com.evvofen.android.eventdispatcher;

import com.evvofen.android.analytics.SplunkAlert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Gathers errors by event name and error text, and sends the top ones at most once an hour as one
 * alert. It is not synchronized.
 */
public class EventErrorReporter {
    private final String TAG = EventErrorReporter.class.getSimpleName();
    private final boolean DBG = false;
    private boolean enableErrorReporting = true;
    private String eventName = "GeneralSplunkAlertError";
    /**
     * Starting at 0 means the first check after startup always sends.
     */
    private long lastTimeSent = 0;

    private final int SEND_EVENT_INTERVAL = 60*60*1000; //1 hour
    private final int SEND_EVENT_NUM = 3;
    private int totalEventCount = 0;

    public ArrayList<EventErrorObject> eventErrorObjects = new ArrayList<EventErrorObject>();


    public EventErrorReporter (String aEventName){
        eventName = aEventName;

    }

    public void setEnableErrorReporting(boolean aEnabled){
        enableErrorReporting = aEnabled;
    }

    // Add an event error
    public void addErrorEvent (String eventName, String eventErrorMsg, int batchCount) {
        if (!enableErrorReporting)
            return;

        totalEventCount++;

        EventErrorObject item = null;
        // find out whether the event error object already existed
        for (EventErrorObject obj:eventErrorObjects){
            if (obj.eventName.equals(eventName)){
                 item = obj;
                 break;
            }
        }

        // if no such object, add new one.
        if (item == null){
            item = new EventErrorObject(eventName, eventErrorMsg);
            eventErrorObjects.add(item);
        } else { //add to the existing
           item.addEvent(eventErrorMsg,batchCount);
        }

    }

    // sort the objects for number of events and number of specific event's error
    private void sort(){
        // The comparators sort in ascending order, so reverseOrder puts the most frequent first.
        // The top 3 of each are then reported.
        Collections.sort(eventErrorObjects, Collections.reverseOrder(new EventErrorComparator()));
        for (EventErrorObject obj:eventErrorObjects){
            Collections.sort(obj.eventErrorMsgs,Collections.reverseOrder(new EventErrorMsgComparator()));
        }
    }

    // check if it is able to send out the event
    // and clear errorEvents
    public void checkToSendErrorEvent (){
        if (!enableErrorReporting)
            return;

        long currentTime = System.currentTimeMillis();
        // Events keep piling up between sends. Nothing is dropped until a send happens.
        if ((currentTime-lastTimeSent) < SEND_EVENT_INTERVAL){
            return;
        }
        sort();
        // The timestamp is updated and the lists are cleared even when eventErrorObjects is empty.
        // In that case an alert with only totalEventCount=0 is sent.
        lastTimeSent = currentTime;

        HashMap<String,String> params = new HashMap<String,String>();
        // Only report SEND_EVENT_NUM events
        for (int i=0; (i < eventErrorObjects.size()) &&(i < SEND_EVENT_NUM); i++) {
            EventErrorObject item = eventErrorObjects.get(i);
            JSONArray eventReport = new JSONArray();
            eventReport.put("EventName: " + item.eventName);
            eventReport.put ("EventCount: " + item.count);
            eventReport.put ("LastBatchCount: " + item.lastBatchCount);
            //For this event, report only SEND_EVENT_NUM errors
            JSONArray msgs = new JSONArray();
            for (int j = 0; (j < item.eventErrorMsgs.size()) && (j<SEND_EVENT_NUM); j++){
                EventErrorMsg msg = item.eventErrorMsgs.get(j);
                msgs.put(msg.error +" : " +msg.count);
            }
            eventReport.put(msgs);
            // Keys are "Event 0" to "Event 2". Each value is a JSON array: name, count, last batch
            // count, then a nested array of "error : count" strings.
            params.put("Event "+i, eventReport.toString());
        }
        params.put("totalEventCount",String.valueOf(totalEventCount));

        SplunkAlert.getInstance().sendAlertImmediately(eventName,params);

        //Clear out the events; errors that still persist will be sent again after the next interval
        eventErrorObjects.clear();
        totalEventCount = 0;
    }


    // Container for each event name
    // including a list of errors which may occur.
    public class EventErrorObject {
        String eventName;
        // total number of errors for this event
        Integer count = 1;
        // last batch count
        Integer lastBatchCount = 1;
        // a list of event errors belong to this event.
        ArrayList <EventErrorMsg> eventErrorMsgs;
        public EventErrorObject ( String eventName, String eventErrorMsg){
            this.eventName = eventName;
            eventErrorMsgs = new ArrayList<EventErrorMsg>();
            eventErrorMsgs.add(new EventErrorMsg(eventErrorMsg));
        }

        public void addEvent (String eventErrorMsg, int lastBatchCount){
            // Counts every error for the name. The per-message counts below add up to the same
            // total.
            count++;
            this.lastBatchCount = lastBatchCount;
            for (EventErrorMsg obj:eventErrorMsgs){
                if (obj.error.equals(eventErrorMsg)){
                    Integer number = obj.count;
                    obj.count++;
                    return;
                }
            }
            // no such error message in a event before.
            // add the received error message
            eventErrorMsgs.add(new EventErrorMsg(eventErrorMsg));
        }
    }

    // Compare event by the number of errors
    // sort from high to low
    public class EventErrorComparator implements Comparator<EventErrorObject> {
        @Override
        public int compare(EventErrorObject obj1, EventErrorObject obj2) {
            return obj1.count.compareTo(obj2.count);
        }
    }

    // Compare errors in a specific event
    // sort from high to low
    public class EventErrorMsgComparator implements Comparator<EventErrorMsg> {
        @Override
        public int compare(EventErrorMsg msg1, EventErrorMsg msg2) {
            return msg1.count.compareTo(msg2.count);
        }
    }


    // represent a event error message in a event type
    public class EventErrorMsg {
        String error;
        Integer count =1;
        public EventErrorMsg (String eventErrorMsg){
            error = eventErrorMsg;
        }
    }


}
