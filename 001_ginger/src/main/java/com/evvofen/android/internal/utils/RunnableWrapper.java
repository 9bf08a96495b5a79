/*
 * Delegates run() to whichever Runnable was last passed to setRunnable, and does nothing while
 * none, or null, is set.
 */
package com.evvofen.android.internal.utils;

public class RunnableWrapper implements Runnable{
    private Runnable iRunnable;

    public void setRunnable(Runnable aRunnable) {
        iRunnable = aRunnable;
    }

    public void run() {

        if (iRunnable != null) {
            iRunnable.run();
        }
    }
}
