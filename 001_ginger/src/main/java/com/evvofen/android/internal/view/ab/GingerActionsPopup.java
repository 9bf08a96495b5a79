/*
 * A PopupWindow that lists one app's actions as tappable rows; each row is tagged with its
 * AppAction, which a tap hands to the candidate view's startAction. addActions builds the rows,
 * and show places the popup relative to the given parent. Calling addActions again for the same
 * app while the popup is open makes the next show close it, which gives a toggle. An outside touch
 * closes it after a short delay unless a show happened in the meantime. A keyboard-hidden
 * broadcast, registered on each show and unregistered on every dismiss, removes it without
 * animation.
 */
package com.evvofen.android.internal.view.ab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.controller.KeyboardViewsProvider;
import com.evvofen.android.internal.controller.automation.ComponentViewsProvider;
import com.evvofen.android.internal.controller.automation.ViewRef;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;
import com.evvofen.android.internal.view.ab.ActionBarApps.AppAction;

import java.util.ArrayList;
import java.util.List;

public class GingerActionsPopup extends PopupWindow implements View.OnClickListener, ComponentViewsProvider {

    public final static String TAG = GingerActionsPopup.class.getName();
    private static boolean DBG;


    /**
     * Static, and rewritten by every constructor from a dimension resource. getDimension returns
     * pixels, which are truncated to int here; show uses the value as the popup height.
     */
    public static int HEIGHT_IN_DP;
    private List<AppAction> iActionList;
    private Context iContext;
    private ViewGroup actionsView;

    private ViewGroup popupView;

    private GingerABCandidateView iGingerABCandidateView;
    private long lastDismissTime = 0;
    /**
     * Starts at -1, so before any show a pending outside-touch check always finds it older than
     * the dismiss time.
     */
    private long lastShowTime = -1;
    private final int POPUP_DISMISS_TIME = 200;
    
    /**
     * The title passed to the last addActions. Every dismiss clears it, so the toggle applies only
     * while the popup stays open for that app.
     */
    private String iLastApp = null;
    
    private boolean iRemovePopupOnNextShow = false;


    public GingerActionsPopup(Context aContext, GingerABCandidateView aGingerABCandidateView) {
        super(aContext);
        iContext = aContext;
        iGingerABCandidateView = aGingerABCandidateView;

        HEIGHT_IN_DP = (int)aContext.getResources().getDimension(R.dimen.ab_actions_popup_height);

        LayoutInflater layoutInflater = (LayoutInflater)iContext//
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popupView = (ViewGroup)layoutInflater.inflate(R.layout.ginger_sdk_actionbar_popup, null);

        setBackgroundDrawable(new BitmapDrawable());
        setContentView(popupView);

        actionsView = (ViewGroup)popupView.findViewById(R.id.viewActionBarActions);
        setOutsideTouchable(true);
        setTouchable(true);
        actionsView = (ViewGroup)popupView.findViewById(R.id.viewActionBarActions);

        setTouchInterceptor(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Example: an outside touch at t=1000 stores lastDismissTime 1000. If that touch
                // lands on an app icon and show runs at t=1050, lastShowTime is newer, so the
                // check posted for 200 ms later leaves the popup open. clickedOnApp is reset
                // first, so the icons can be switched off if the popup does close.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
                {
                    iGingerABCandidateView.clickedOnApp = false;
                    if (DBG) {
                    	Log.d("ActionBar", "popup touch interception");
					}
                	lastDismissTime = System.currentTimeMillis();
                	
                	Handler lHandler = new Handler();
                	
                	Runnable lRunnable = new Runnable() {
						
						@Override
						public void run() {
							
                			//Only close if NO showing was happen in the meantime
                			if (lastShowTime < lastDismissTime) {
                                iGingerABCandidateView.setAllIconsOffIfNotClickedOnApp();
                				dismiss();
                			}                	
						}
					};
                	lHandler.postDelayed(lRunnable, POPUP_DISMISS_TIME);
                	
                    // Consuming the outside touch skips PopupWindow's default outside handling, so
                    // the delayed runnable decides whether to close.
                    return true;
                }
                return false;
            }
        });

        // Registered under "ActionBarPopup" so automation can call getComponentViews and isActive.
        KeyboardViewsProvider.getInstance().setComponentViewsProvider("ActionBarPopup", this);

    }

    public void addActions(String aAppActionTitle, List<AppAction> aActionsList) {
        // A null or empty list leaves the previous rows and the toggle state untouched.
        if (aActionsList == null || aActionsList.size() == 0) {
            return;
        }
        
        // Asking for the same app as last time arms the toggle; a different app disarms it.
        if (iLastApp != null && iLastApp.equals(aAppActionTitle)) {
        	iRemovePopupOnNextShow = true;
		}else {
			iRemovePopupOnNextShow = false;
		}
        
        iLastApp = aAppActionTitle;
        iActionList = aActionsList;

        // Rows from the previous app are dropped before the new ones are built.
        actionsView.removeAllViews();

        LayoutInflater lLayoutInflater = (LayoutInflater)iContext//
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);//

        for (int i = 0; i < iActionList.size(); i++) {
            AppAction lAppAction = iActionList.get(i);

            LinearLayout lLinearLayout = (LinearLayout)lLayoutInflater.inflate(R.layout.ginger_sdk_actionbar_action, null);
            ImageView action_image = (ImageView)lLinearLayout.findViewById(R.id.actionImage);
            action_image.setImageDrawable(iContext.getResources().getDrawable(lAppAction.iconId));
            ((TextView)lLinearLayout.findViewById(R.id.actionText)).setText(lAppAction.title);
            lLinearLayout.setTag(lAppAction);
            lLinearLayout.setOnClickListener(this);
            actionsView.addView(lLinearLayout);
        }

    }

    public void show(boolean aShow, View aParentView, int aEndWidth, int aCurrentHeight) {
    	if (DBG) Log.d("ActionBar", "show popup: " + aShow);
    	
    	// A second request for the same app while the popup is open closes it and disarms the
    	// toggle, whatever aShow is.
    	if (isShowing() && iRemovePopupOnNextShow) {
    		iRemovePopupOnNextShow = false;
    		//This was double tap - show and hide..
        	dismiss();
        	return;
		}
    	
        if (!aShow) {
        	dismiss();
            return;
        }

        // Recorded before showing, so a pending outside-touch dismissal sees that a show happened.
        lastShowTime = System.currentTimeMillis();
        
        int lPopupHeight = HEIGHT_IN_DP;

        setHeight(lPopupHeight);
        setWidth(aEndWidth);
        setOutsideTouchable(true);

        setAnimationStyle(R.style.PopupActionbarAnimation);

		// The position is passed through KeyboardPopupUtils with offsets 0 and minus the height.
		// If that throws, the method returns before registering the receiver.
		try {
			KeyboardPopupUtils.showAtLocation(this, aParentView, //
					Gravity.TOP | Gravity.LEFT,//
					0, -lPopupHeight);
		} catch (Exception e) {
			return;
		}
        BroadcastUtils.registerToOnKeyboardHidden(iContext, onBackBroadcastReceiver);

    }

    BroadcastReceiver onBackBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            removeWithoutAnimation();
        }
    };

    /**
     * Runs when the keyboard hides. It disarms the toggle and clears the animation style so the
     * popup vanishes at once; the next show sets the style again.
     */
    public void removeWithoutAnimation() {
        if (DBG) Log.e("ActionBar", "removeWithoutAnimation");

        iRemovePopupOnNextShow = false;
        setAnimationStyle(0);
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // A row without an AppAction tag is ignored.
        AppAction lAppAction = (AppAction)v.getTag();
        if (lAppAction == null) {
            return;
        }

        iGingerABCandidateView.startAction(lAppAction);
    }

    @Override
    public void dismiss() {
    	// Clearing the last app means the next addActions opens the popup instead of toggling it.
    	// The receiver is unregistered even when nothing is showing.
    	iLastApp = null;
        BroadcastUtils.unregisterLocal(iContext, onBackBroadcastReceiver);
        if (!isShowing()) {
            return;
        }
        super.dismiss();
    }

    //Returns the views of the actions for automation
    @Override
    public List<ViewRef> getComponentViews() {
        // Each row's priority is its position in the popup, starting at 0.
        List<ViewRef> lViewRefList = new ArrayList<ViewRef>();

        for (int i = 0; i < actionsView.getChildCount(); i++) {
            lViewRefList.add(getViewRefFromAction(actionsView.getChildAt(i), i));
        }

        return lViewRefList;
    }

    @Override
    public boolean isActive() {
        return isShowing();
    }

    /*
     * Return the screen coordinates, action name and priority for an action, priority being the action's index in the popup
     */
    private ViewRef getViewRefFromAction(View v, int priority) {
        int[] tblCord = new int[2];
        v.getLocationOnScreen(tblCord);
        // Bounds are in screen coordinates. A 100x40 row at (20,300) gives Rect(20,300,120,340).
        Rect rect = new Rect(tblCord[0], tblCord[1], tblCord[0] + v.getWidth(), tblCord[1] + v.getHeight());
        TextView actionTextView = (TextView)v.findViewById(R.id.actionText);

        String actionName = actionTextView.getText().toString();

        return new ViewRef(rect, priority, actionName, -1, -1, -1, null);
    }

}
