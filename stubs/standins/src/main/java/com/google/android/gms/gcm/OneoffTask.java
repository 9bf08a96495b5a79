// Stand-in for Google Cloud Messaging / GCM Network Manager (com.google.android.gms:play-services-gcm):
// the device has no Play services, so registration fails (SERVICE_NOT_AVAILABLE) and tasks cannot
// be scheduled (callers fall back to their own alarms).
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask extends Task {
    private final long windowStart;
    private final long windowEnd;

    private OneoffTask(Builder builder) {
        super(builder.serviceName, builder.tag, builder.extras);
        windowStart = builder.windowStart;
        windowEnd = builder.windowEnd;
    }

    public long getWindowStart() {
        return windowStart;
    }

    public long getWindowEnd() {
        return windowEnd;
    }

    public static class Builder {
        private String serviceName;
        private String tag;
        private Bundle extras;
        private long windowStart;
        private long windowEnd;

        public Builder setService(Class<? extends GcmTaskService> service) {
            serviceName = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExecutionWindow(long start, long end) {
            windowStart = start;
            windowEnd = end;
            return this;
        }

        /**
         * The network, charging and update-current settings are dropped here, unlike the library,
         * whose tasks keep them for the scheduler.
         */
        public Builder setRequiredNetwork(int state) {
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            return this;
        }

        public OneoffTask build() {
            if (serviceName == null || tag == null) {
                throw new IllegalArgumentException("A task needs a service and a tag");
            }
            return new OneoffTask(this);
        }
    }
}
