/*
 * A short-lived activity that gives FacebookUtils.sendAppInvite an Activity to work from and
 * finishes as soon as that call returns.
 */
package com.evvofen.android.internal.view;

import android.app.Activity;
import android.os.Bundle;

import com.evvofen.android.internal.utils.FacebookUtils;

/** Opened by Utils.launchFacebookAppInvite: sends the Facebook app invite from an activity, then closes. */
public class LaunchFacebookAppInviteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookUtils.sendAppInvite(this);
        finish();
    }
}
