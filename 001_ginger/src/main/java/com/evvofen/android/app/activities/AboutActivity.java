/*
 * Fills the version label from the package manager and makes the licence line open a web page
 * through Utils.openWebUrl. The title reaches SingleFragmentActivity through getTitleText.
 */
package com.evvofen.android.app.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;

/**
 * About screen (settings' About, help's About): the app's name and version; a tap on the licence
 * line opens the licence agreement.
 */
public class AboutActivity extends SingleFragmentActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.title_about);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Stays empty if the package lookup fails, so the label then shows the app name followed
        // by a single space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.lblVersion)).setText(getString(R.string.app_name) + " " + version);
        // The licence URL is read from the org.draterio.pckeyboard resources, not from this app's
        // R.
        findViewById(R.id.lblEULA).setOnClickListener(
                (View v) -> Utils.openWebUrl(this, getString(org.draterio.pckeyboard.R.string.eula_url)));
    }
}
