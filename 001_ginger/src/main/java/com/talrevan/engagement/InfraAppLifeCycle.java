/*
 * One shared instance counts started activities and registers itself with the Application on the
 * first get. When the count rises from zero, every listener is told the app is in the foreground;
 * when it falls back to zero, every listener is told it is in the background. Only the start and
 * stop callbacks change state.
 */
package com.talrevan.engagement;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the application's activities to tell whether it is in the foreground, and tells its
 * listeners when it comes to the foreground or goes to the background.
 */
public class InfraAppLifeCycle implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static InfraAppLifeCycle sInstance;

    /**
     * Copy-on-write list: a listener added while a callback loop is running does not break the
     * iteration, and a listener added twice is called twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    /**
     * Only the first call's context is used; if its application context is not an Application,
     * callbacks are never registered and isForeground stays false.
     */
    public static synchronized InfraAppLifeCycle get(Context context) {
        if (sInstance == null) {
            sInstance = new InfraAppLifeCycle();
            Context app = context.getApplicationContext();
            if (app instanceof Application) {
                ((Application) app).registerActivityLifecycleCallbacks(sInstance);
            }
        }
        return sInstance;
    }

    public boolean isForeground() {
        return startedActivities > 0;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count: 0 to 1 fires foreground, 1 to 2 fires
        // nothing.
        if (startedActivities++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero on a stop with no start; with two
        // activities, stops go from 2 to 1 silently, then from 1 to 0 and fire background.
        if (startedActivities > 0 && --startedActivities == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
