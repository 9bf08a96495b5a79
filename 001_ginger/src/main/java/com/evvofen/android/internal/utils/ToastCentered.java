/*
 * Hands out one shared Toast centered on the screen. Both makeText overloads reuse the cached
 * toast and only replace its text when called again with the same application context. Otherwise
 * they build a new toast, record its context in a weak reference and center it. All of this state
 * sits in two static fields shared by every caller.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Keeps a single centered toast, reused while the application context stays the same.
 */
@SuppressWarnings("unused")
public class ToastCentered {
    static Toast sCurrentToast;
    private static WeakReference<Context> sContext;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Using the application context means calls from different activities compare equal at the
        // reuse check below, so one toast serves them all.
        context = context.getApplicationContext();
        initWeakRefContext(context);
        if (sCurrentToast == null) {
            sContext = new WeakReference<>(context);
            sCurrentToast = Toast.makeText(context, text, duration);
        } else {
            // A reused toast keeps its earlier duration and centering; only the text changes and
            // setUpToast is skipped.
            if (context.equals(sContext.get())) {
                sCurrentToast.setText(text);
                return sCurrentToast;
            }
            sContext = new WeakReference<>(context);
            sCurrentToast = Toast.makeText(context, text, duration);
        }
        setUpToast();
        return sCurrentToast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        context = context.getApplicationContext();
        initWeakRefContext(context);
        if (sCurrentToast == null) {
            sContext = new WeakReference<>(context);
            sCurrentToast = Toast.makeText(context, resId, duration);
        } else {
            if (context.equals(sContext.get())) {
                sCurrentToast.setText(resId);
                return sCurrentToast;
            }
            sContext = new WeakReference<>(context);
            sCurrentToast = Toast.makeText(context, resId, duration);
        }
        setUpToast();
        return sCurrentToast;
    }

    /**
     * Fills sContext only while it is still null; makeText overwrites it anyway whenever it builds
     * a new toast.
     */
    private static void initWeakRefContext(Context context) {
        if (sContext == null)
            sContext = new WeakReference<>(context);
    }

    /**
     * Sets the toast's own view back after clearing its focus listener, then centers it; any
     * exception, for example from a null view, is swallowed and the toast is returned uncentered.
     */
    private static void setUpToast() {
        try {
            View tv = sCurrentToast.getView();
            tv.setOnFocusChangeListener(null);
            sCurrentToast.setView(tv);
            setItCentered(sCurrentToast);
        } catch (Exception e) {

        }
    }

    private static void setItCentered(Toast aToast) {
        aToast.setGravity(Gravity.CENTER, 0, 0);
    }
}
