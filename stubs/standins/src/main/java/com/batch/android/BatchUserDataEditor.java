// Stand-in for the Batch SDK's user data editor (com.batch.android:batch-sdk): attribute and tag
// changes are collected and applied to the device's user data on save().
package com.batch.android;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BatchUserDataEditor {
    private static final Map<String, Object> sAttributes = new HashMap<String, Object>();
    private static final Map<String, Set<String>> sTags = new HashMap<String, Set<String>>();

    private final List<Runnable> changes = new ArrayList<Runnable>();

    BatchUserDataEditor() {
    }

    private BatchUserDataEditor put(final String key, final Object value) {
        changes.add(new Runnable() {
            @Override
            public void run() {
                sAttributes.put(key, value);
            }
        });
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, String value) {
        return put(key, value);
    }

    public BatchUserDataEditor setAttribute(String key, boolean value) {
        return put(key, value);
    }

    public BatchUserDataEditor setAttribute(String key, long value) {
        return put(key, value);
    }

    public BatchUserDataEditor setAttribute(String key, double value) {
        return put(key, value);
    }

    public BatchUserDataEditor setAttribute(String key, Date value) {
        return put(key, value);
    }

    public BatchUserDataEditor addTag(final String collection, final String tag) {
        changes.add(new Runnable() {
            @Override
            public void run() {
                Set<String> tags = sTags.get(collection);
                if (tags == null) {
                    tags = new HashSet<String>();
                    sTags.put(collection, tags);
                }
                tags.add(tag);
            }
        });
        return this;
    }

    public BatchUserDataEditor removeTag(final String collection, final String tag) {
        changes.add(new Runnable() {
            @Override
            public void run() {
                Set<String> tags = sTags.get(collection);
                if (tags != null) {
                    tags.remove(tag);
                }
            }
        });
        return this;
    }

    /**
     * Runs the queued changes in call order on maps kept on the device, whereas the Batch SDK
     * sends them to its server; the queue is emptied afterwards.
     */
    public void save() {
        synchronized (sAttributes) {
            for (Runnable change : changes) {
                change.run();
            }
        }
        changes.clear();
    }

    /**
     * The Batch SDK has no such getter; this one returns a copy of what save stored.
     */
    public static Map<String, Object> getAttributes() {
        synchronized (sAttributes) {
            return new HashMap<String, Object>(sAttributes);
        }
    }
}
