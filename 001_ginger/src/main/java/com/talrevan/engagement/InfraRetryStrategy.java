/*
 * Gives a task three tries and sleeps on the caller's thread between them.
 */
package com.talrevan.engagement;

import android.content.Context;

/**
 * Counts the tries of a background task and waits a little longer after each error.
 */
class InfraRetryStrategy {

    private static final int MAX_RETRIES = 3;
    private static final long BASE_WAIT_MILLIS = 1000;

    private int retriesLeft = MAX_RETRIES;

    public boolean shouldRetry() {
        return retriesLeft > 0;
    }

    public void errorOccured(Context context) {
        retriesLeft--;
        if (retriesLeft > 0) {
            try {
                // The wait grows with each error: 1000 ms after the first, 2000 after the second,
                // and none after the third, when shouldRetry turns false.
                Thread.sleep(BASE_WAIT_MILLIS * (MAX_RETRIES - retriesLeft));
            } catch (InterruptedException e) {
                // An interrupt keeps the thread's interrupt flag set and ends retrying.
                Thread.currentThread().interrupt();
                retriesLeft = 0;
            }
        }
    }
}
