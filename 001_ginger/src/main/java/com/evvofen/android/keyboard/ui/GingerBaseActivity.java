/*
 * Base activity that sets up analytics on creation and closes itself when a local broadcast with
 * the "com.gingerkeyboard.FINISH_ACTIVITIES" action arrives. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it lives only as long as the activity. Subclasses get
 * helpers that build string maps of launch state from Pref and InputMethodUtils.
 */
package com.evvofen.android.keyboard.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.settings.GingerSettings;
import com.evvofen.android.internal.utils.InputMethodUtils;

import java.util.HashMap;

public class GingerBaseActivity extends AppCompatActivity {

    private static final String TAG = GingerBaseActivity.class.getSimpleName();
    
    /**
     * Assigned in onCreate before subclass code that runs after super.onCreate, so subclasses can
     * use it from then on.
     */
    protected GingerAnalytics iGA;
    private BroadcastReceiver iFinishBroadcastReceiver;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initGingerComponents();
		
		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gingerkeyboard.FINISH_ACTIVITIES");
        // Any activity built on this class calls finish when the broadcast arrives, which lets one
        // local broadcast close all of them at once.
        iFinishBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(iFinishBroadcastReceiver, intentFilter);
	}

    @Override
    protected void onDestroy(){
        super.onDestroy();

        // Pairs with the registration in onCreate; without it the receiver would keep a reference
        // to the destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(iFinishBroadcastReceiver);
    }


    /** The settings of the app's web services, kept by the AppController. */
    public static GingerSettings getGingerSettings() {
        return AppController.getInstance().getGingerSettings();
    }

	private void initGingerComponents(){

		iGA = GingerAnalytics.init(this);
	}

    /**
     * Values are the strings "true" or "false"; "Isfirstlaunch" is true only while Pref's presence
     * state is AppFirstLaunch.
     */
    protected HashMap<String, String> createLaunchParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Isfirstlaunch", String.valueOf(Pref.getPref().getPresenceMainState() == Pref.PresenceMainState.AppFirstLaunch));
        params.put("IsfirstlaunchAfterUpgrade", String.valueOf(Pref.getPref().isAfterUpgrade()));
        return params;
    }

	/**
	 * Starts from createLaunchParams and adds whether the keyboard is enabled and whether it is
	 * the default input method, giving four keys in all.
	 */
	protected HashMap<String, String> createLaunchParamsWithKeyboardState() {
        HashMap<String, String> params = createLaunchParams();
        params.put("Isenabled", String.valueOf(InputMethodUtils.isEnabled(this)));
        params.put("Isdefault", String.valueOf(InputMethodUtils.isDefault(this)));
        return params;
    }
}
