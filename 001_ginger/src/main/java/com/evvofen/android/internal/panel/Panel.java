/*
 * Runs a panel through a create, start, resume, pause, stop and destroy lifecycle, one step at a
 * time, and offers helpers for icons, preferences, posting and a loading spinner. Each public
 * doXxx method asks setPanelState to move exactly one step up or down and, only when that
 * succeeds, calls the matching abstract onXxx hook that subclasses implement. The view returned by
 * onCreate is kept in iView until doDestroy clears it, and post, postDelayed and getView all use
 * it. Callers must drive the steps in order: a skipped or repeated step is ignored silently rather
 * than rejected.
 */
package com.evvofen.android.internal.panel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evvofen.android.internal.panel.ginger.objects.CustomViewProgressBar;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

public abstract class Panel {
    private static final boolean DBG = false;

    protected int STATE_INIT = 0;
    protected int STATE_CREATED = 1;
    protected int STATE_STARTED = 2;
    protected int STATE_RESUMED = 3;

    /**
     * Starts at STATE_INIT, which is both the state before the first create and the state after
     * destroy.
     */
    int iPanelState = STATE_INIT;
    private int iCreationCount;
    private Panel iParent;

    private LayoutInflater iLayoutInflater;

    protected Context iContext;
    protected View iView;
    private String iName;
    private String iId;
    private Drawable iIcon;
    private Drawable[] iIconSet;
    private int iIconSetIndex = -1;
    private boolean iAutoRemoveFromParent = false;

    public Panel(Context aContext) {
        if (aContext == null)
            throw new IllegalArgumentException(
                    "Unable to create Panel object if aContext is null!");

        iContext = aContext;
    }

    /**
     * onLoadState runs only after onCreate has returned, so the restored state can be applied to a
     * view that already exists.
     */
    public void doCreate(Bundle aSavedInstanceState) {
        if (setPanelState(STATE_CREATED, true)) {
            iView = onCreate(aSavedInstanceState);
            // Counts every successful create, so a panel that was destroyed and created again
            // reports 2.
            iCreationCount++;

            if (aSavedInstanceState != null) {
                onLoadState(aSavedInstanceState);
            }
        }
    }

    public void doStart() {
        if (setPanelState(STATE_STARTED, true)) {
            onStart();
        }
    }

    public void doResume() {
        if (setPanelState(STATE_RESUMED, true)) {
            onResume();
        }
    }

    public void doPause() {
        if (setPanelState(STATE_STARTED, false)) {
            onPause();
        }
    }

    public void doStop() {
        if (setPanelState(STATE_CREATED, false)) {
            onStop();
        }
    }

    /**
     * Destroy is allowed only from STATE_CREATED, so a resumed panel must be paused and stopped
     * first; otherwise the call does nothing and iView stays set.
     */
    public void doDestroy() {
        if (setPanelState(STATE_INIT, false)) {
            // onDestroy runs before iView is cleared, so an override can still reach the panel's
            // own view.
            onDestroy();
            if(iAutoRemoveFromParent) {
                ViewUtils.removeFromParent(iView);
            }
            iView = null;
        }
    }

    /**
     *  how much time this Panel created.. (use this to know if the onCreate called)..
     */
    protected int getCreationCount() {
        return iCreationCount;
    }

    /**
     * return the state of the current Panel (use this for state machine.. within the Panel implementation)
     */
    protected int getPanelState() {
        return iPanelState;
    }

    public void onScrolledByClickOnParentPanelGroup(int aIndexInPanelGroup) {
    }

    public Panel getParent() {
        return iParent;
    }

    protected void setParent(Panel aParent) {
        iParent = aParent;
    }

    public boolean isResumed() {
        return iPanelState >= STATE_RESUMED;
    }

    public boolean isStarted() {
        return iPanelState >= STATE_STARTED;
    }

    public boolean isCreated() {
        return iPanelState >= STATE_CREATED;
    }

    /**
     * Also true for a panel that has never been created, because both cases share STATE_INIT.
     */
    public boolean isDestroied() {
        return iPanelState == STATE_INIT;
    }

    public String getName() {
        if (iName != null)
            return iName;
        // Falls back to the class's simple name, so unnamed instances of one class share a name.
        return getClass().getSimpleName();
    }

    public String getId() {
        if (iId != null)
            return iId;
        return getClass().getName();
    }

    public void setName(String aName) {
        iName = aName;
    }

    public void setId(String aId) {
        iId = aId;
    }

    public void setIcon(Drawable aDrawable) {
        iIcon = aDrawable;
    }

    public void setIconSet(Drawable[] aDrawables) {
        iIconSet = aDrawables;
    }

    public void setIconSetIndex(int aIndex) {
        iIconSetIndex = aIndex;
    }

    /**
     * this will remove the view from it's parent when doDestroy() come. use this, to avoid tons of those calls within our panels. 
     * by default parent removal is OFF.
     */
    public void setAutoRemovalFromParent(boolean aAuto) {
        iAutoRemoveFromParent = aAuto;
    }

    public boolean getAutoRemovalFromParent() {
        return iAutoRemoveFromParent;
    }

    /**
     * this will return the correct icon for current state. return the iIcon if no iconSet support found
     */
    public Drawable getIcon() {
        // Uses the icon set only when the index points inside it; for example, index 2 with a
        // two-element set falls back to iIcon, as does the default index of -1.
        if (iIconSetIndex > -1 && iIconSet != null && iIconSetIndex < iIconSet.length) {
            return iIconSet[iIconSetIndex];
        }
        return iIcon;
    }

    public abstract View onCreate(Bundle aSavedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onLoadState(Bundle aSavedInstanceState);

    public abstract void onSaveState(Bundle aSavedInstanceState);

    public View getView() {
        return iView;
    }

    protected String getString(int resId) {
        return iContext.getString(resId);
    }

    protected Object getSystemService(String name) {
        return iContext.getSystemService(name);
    }

    protected LayoutInflater getLayoutInflater() {
        // The inflater is looked up once and cached for later calls.
        if (iLayoutInflater == null) {
            iLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return iLayoutInflater;
    }

    /**
     * including rule protection here.. no un-needed state change!
     */
    private boolean setPanelState(int aNewState, boolean aUp) {
        // Accepts only a move of exactly one step in the stated direction. For example, from
        // CREATED (1), doResume asks for 3, and 1 + 1 is not 3, so nothing happens; doStart asks
        // for 2 and succeeds.
        if ((aUp && (iPanelState + 1) == aNewState) || (!aUp && (iPanelState - 1) == aNewState)) {
            iPanelState = aNewState;
            return true;
        }

        return false;
    }

    protected String getPanelStateAsString() {
        return getPanelStateAsString(iPanelState);
    }

    private String getPanelStateAsString(int aState) {
        if (aState == STATE_INIT) {
            return "Init";
        } else if (aState == STATE_CREATED) {
            return "Create";
        } else if (aState == STATE_STARTED) {
            return "Start";
        } else if (aState == STATE_RESUMED) {
            return "Resume";
        } else {
            return "InvalidState!";
        }
    }

    /**
     * this return the Spinner so the caller can play with it!
     */
    protected View addLoaderToView(View aAboveView) {
     // Scenario A- we got ListView (as example), this will re-insert the ListView to a FrameLayout, that will hold ProgressBar.
        // Scenario B- we got FrameLayout, this will insert the ProgressBar into the given FrameLayout.
        int index = ViewUtils.getChildIndex(aAboveView);
        // Stays null when the view has no parent, and then the new FrameLayout is returned
        // unattached.
        ViewGroup father = null;
        if (index != -1) {
            father = (ViewGroup) aAboveView.getParent();
            // The view is detached first so that the wrapping FrameLayout can adopt it, and the
            // wrapper is put back at the same child index further down.
            father.removeView(aAboveView);
        }

        FrameLayout frameLayout = ViewUtils.wrapWithParent(aAboveView, false);
        CustomViewProgressBar m = new CustomViewProgressBar(iContext);
        int size = Utils.getPixelsFromDps(iContext, 50);
        if (Utils.isTabletLarge(iContext)) {
            double multiplier = 1.5;
            // The compound assignment truncates back to int; for example, 100 px becomes 150.
            size *= multiplier;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.CENTER;
        m.setLayoutParams(params);
        // Starts hidden; the caller shows it through the returned view.
        m.setVisibility(View.INVISIBLE);
        frameLayout.addView(m);

        if (father != null) {
            father.addView(frameLayout, index);
        }

        return m;
    }

    protected SharedPreferences getPanelSharedPreferences() {
        // Gives each panel identity its own preferences file; with the defaults this is the full
        // class name, a dash, then the simple class name.
        String name = String.format("%s-%s", getId(), getName());
        return iContext.getSharedPreferences(name, Context.MODE_PRIVATE); // hide this pref
    }

    /**
     * if iView is null, will use simple Utils.post...
     */
    protected void post(Runnable aRunnable) {
        // With no view yet, or after destroy has cleared it, the runnable goes to Utils.post
        // instead of the view's message queue.
        if (iView == null) {
            Utils.post(aRunnable);
        } else {
            iView.post(aRunnable);
        }
    }

    /**
     * if iView is null, will use simple Utils.postDelayed...
     */
    protected void postDelayed(Runnable aRunnable, int aDuration) {
        // Uses the same view-or-Utils choice as post, with a delay of aDuration milliseconds.
        if (iView == null) {
            Utils.postDelayed(aRunnable, aDuration);
        } else {
            iView.postDelayed(aRunnable, aDuration);
        }
    }

    private static final String TAG = "PanelView";

}
