/*
 * Forwards usage events to the Batch SDK through implementations of EventDispatcher, each one held
 * in a static field that shares its class name. Batch events get the prefix "ev_", user attributes
 * "ar_", and tag categories "tg_" plus the event name. The attribute and tag dispatchers empty the
 * event's map or lists after applying them, so dispatching the same event object again sends no
 * attributes or tags twice. Plain events are sent again on every call.
 */
package com.evvofen.android.internal.controller;

import com.batch.android.Batch;
import com.batch.android.BatchUserDataEditor;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventDispatchers {

    private static final String TAG = EventDispatcher.class.getSimpleName();
    private static final boolean DBG = false;

    /**
     * Each implementation receives both plain events and unit events and may ignore either kind.
     */
    interface EventDispatcher {
        void dispatchEvent(UserUsageData.Event aEvent);

        void dispatchUnitsEvent(UserUsageData.UnitsEvent aUnitsEvent);
    }

    /**
     * Tracks events as Batch events
     */
    static final class BatchEventDispatcher implements EventDispatcher {

        @Override
        public void dispatchEvent(UserUsageData.Event aEvent) {
            // Example: "keyboard_opened" becomes "ev_keyboard_opened", 18 characters. The
            // 30-character limit counts the 3-character prefix, so names over 27 characters throw
            // before anything is sent.
            final String eventName = "ev_" + aEvent.getEventName();

            if (eventName.length() > 30)
                throw new IllegalArgumentException("The eventName: " + eventName + " is longer " +
                        "than the batch chars limitation => max is 30.");

            Batch.User.trackEvent(eventName, aEvent.getEventLabel());
        }

        @Override
        public void dispatchUnitsEvent(UserUsageData.UnitsEvent aUnitsEvent) {
            final String eventName = "ev_" + aUnitsEvent.getEventName();
            // The (int) cast drops any fractional part of the total; 4.9 is sent as "4".
            final String val = String.valueOf((int)aUnitsEvent.getTotalValue());

            Batch.User.trackEvent(eventName, val);
        }
    }

    /**
     * A field named like its class wins in expression context, so
     * EventDispatchers.BatchEventDispatcher refers to this instance.
     */
    static final BatchEventDispatcher BatchEventDispatcher = new BatchEventDispatcher();

    static final class BatchAttDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(UserUsageData.Event aEvent) {
            final Map<String, Object> eventAtInfo = aEvent.getEventAttributes();
            // Returns before an editor is opened, so events without attributes cause no Batch
            // save.
            if (eventAtInfo == null || eventAtInfo.isEmpty() == true)
                return;

            final Iterator<Map.Entry<String, Object>> eventAttributes = eventAtInfo.entrySet().iterator();
            final BatchUserDataEditor batchUserDataEditor = Batch.User.editor();

            while (eventAttributes.hasNext()) {

                final Map.Entry<String, Object> entry = eventAttributes.next();
                final String keyName = "ar_" + entry.getKey();
                final Object value = entry.getValue();

                // Null values are skipped; the stored attribute is left as it was, not removed.
                if (value == null) {
                    continue;
                }

                // Only these six boxed types match exactly; a Float or a Short, for example,
                // reaches the throw below.
                if (value instanceof String) {
                    batchUserDataEditor.setAttribute(keyName, (String) value);
                } else if (value instanceof Boolean) {
                    batchUserDataEditor.setAttribute(keyName, (Boolean) value);
                } else if (value instanceof Integer) {
                    batchUserDataEditor.setAttribute(keyName, (Integer) value);
                } else if (value instanceof Date) {
                    batchUserDataEditor.setAttribute(keyName, (Date) value);
                } else if (value instanceof Long) {
                    batchUserDataEditor.setAttribute(keyName, (Long) value);
                } else if (value instanceof Double) {
                    batchUserDataEditor.setAttribute(keyName, (Double) value);
                } else {
                    // A throw here happens before save() and clear(), so attributes set earlier in
                    // the loop are not saved and the map keeps its entries.
                    throw new IllegalArgumentException("Batch does not support att from type: " +
                            value.getClass() + ". Att name: " + keyName);
                }
            }

            batchUserDataEditor.save();
            // Clearing mutates the caller's event, so a second dispatch returns early at the empty
            // check.
            eventAtInfo.clear();
        }

        @Override
        public void dispatchUnitsEvent(UserUsageData.UnitsEvent aUnit) {
            //does not support attributes
        }
    }

    static final BatchAttDispatcher BatchAttDispatcher = new BatchAttDispatcher();

    static final class BatchTagDispatcher implements EventDispatcher {
        @Override
        public void dispatchEvent(UserUsageData.Event aEvent) {
            final List<String> eventTags = aEvent.getEventTags();
            final List<String> eventTagsRemove = aEvent.getEventTagsToRemove();

            // The nested ifs return only when both the add list and the remove list are null or
            // empty.
            if (eventTags == null || eventTags.isEmpty() == true)
                if (eventTagsRemove == null || eventTagsRemove.isEmpty() == true)
                    return;

            // Tags are grouped under a category derived from the event name; "opened" gives
            // "tg_opened".
            final String category = "tg_" + aEvent.getEventName();

            final BatchUserDataEditor batchUserDataEditor = Batch.User.editor();

            if (eventTags != null && eventTags.size() > 0) {
                for (final String tag : eventTags)
                    batchUserDataEditor.addTag(category, tag);
                // Emptied after adding so that the same tags are not added again on a later
                // dispatch.
                eventTags.clear();
            }

            if (eventTagsRemove != null && eventTagsRemove.size() > 0) {
                for (final String tag : eventTagsRemove)
                    batchUserDataEditor.removeTag(category, tag);
                // Removals are applied after additions within one save, so a tag in both lists
                // ends up removed.
                eventTagsRemove.clear();
            }

            // A single save() applies the additions and removals together.
            batchUserDataEditor.save();
        }

        @Override
        public void dispatchUnitsEvent(UserUsageData.UnitsEvent aUnit) {
            //does not support tags
        }
    }

    static final BatchTagDispatcher BatchTagDispatcher = new BatchTagDispatcher();

    static final class GAEventDispatcher implements EventDispatcher {

        @Override
        public void dispatchEvent(UserUsageData.Event aEvent) {

        }

        @Override
        public void dispatchUnitsEvent(UserUsageData.UnitsEvent aUnit) {

        }
    }

    static final GAEventDispatcher GAEventDispatcher = new GAEventDispatcher();

    static final class BIEventDispatcher implements EventDispatcher {

        @Override
        public void dispatchEvent(UserUsageData.Event aEvent) {

        }

        @Override
        public void dispatchUnitsEvent(UserUsageData.UnitsEvent aUnit) {

        }
    }

    static final BIEventDispatcher BIEventDispatcher = new BIEventDispatcher();

}
