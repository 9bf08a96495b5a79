/*
 * Runs AsyncTask instances either on the platform's shared thread pool or on static executors
 * created once when the class loads and kept for the life of the process. Every caller that
 * submits to one of these executors shares its threads and its queue. The background pool lets a
 * few tasks run side by side, while the serial pool runs them one after another in submission
 * order.
 */
package com.yahoo.mobile.client.share.search.util;

import android.os.AsyncTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executes AsyncTasks on a variety of pools
 * All pools have their rejection policy overriden to execute the task using the calling thread
 * Executes must occur on Main thread
 *
 */
public final class AsyncTaskUtils {
    /**
     * Core size 2 with an unbounded queue, so tasks beyond the busy core threads wait in the
     * queue. A rejection reaches the handler only when the executor no longer accepts work.
     */
    private static ThreadPoolExecutor parallelPool = new ThreadPoolExecutor(2, 4, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // A rejected task runs at once on the submitting thread instead of being lost.
            r.run();
        }
    });
    private static ThreadPoolExecutor networkPool = new ThreadPoolExecutor(2, 4, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            r.run();
        }
    });
    private static ThreadPoolExecutor backgroundPool = new ThreadPoolExecutor(2, 4, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            r.run();
        }
    });
    /**
     * One thread and a FIFO queue, so tasks run one at a time in the order they were submitted.
     */
    private static ThreadPoolExecutor serialPool = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            r.run();
        }
    });

    public static <P, T extends AsyncTask<P, ?, ?>> void executeTask(T task, P... params) {
        try {
            // An AsyncTask can be started only once. If the shared platform pool rejects the task,
            // the exception is caught here, so the task never runs and the caller gets no error.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } catch (RejectedExecutionException e) {
            String message = e.getMessage();
        }
    }

    public static <P, T extends AsyncTask<P, ?, ?>> void executeOnBackgroundPool(T task, P... params) {
        task.executeOnExecutor(backgroundPool, params);
        int activeCount = backgroundPool.getActiveCount();
    }
    
    /**
     * Executes tasks in a serial order
     */
    public static <P, T extends AsyncTask<P, ?, ?>> void executeSerially(T task, P... params) {
        task.executeOnExecutor(serialPool, params);
        int activeCount = serialPool.getActiveCount();
    }
}
