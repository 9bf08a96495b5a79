/*
 * The caller reads one boolean extra of the RESULT_OK result to learn the choice:
 * IsClickedFromConnectWithFacebook, IsClickedFromConnectWithGoogle or goToEmailLayout. Provider
 * buttons not flagged in the starting intent are GONE, so only the e-mail button is always
 * offered. Leaving with Back returns RESULT_CANCELED with no data.
 */
package com.evvofen.android.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvofen.android.keyboard.R;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;

/**
 * Opened by SigninActivity when the e-mail is registered with another sign-in: offers the providers
 * named by the "facebook" and "googleplus" extras, and e-mail; the choice goes back as the result.
 */
public class ConnectWithProviderActivity extends GingerBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_with_provider);
        View facebook = findViewById(R.id.btnConnectFacebook);
        View google = findViewById(R.id.btnConnectGoogle);
        // A missing extra defaults to false, which hides that button.
        facebook.setVisibility(getIntent().getBooleanExtra("facebook", false) ? View.VISIBLE : View.GONE);
        google.setVisibility(getIntent().getBooleanExtra("googleplus", false) ? View.VISIBLE : View.GONE);
        facebook.setOnClickListener(this);
        google.setOnClickListener(this);
        findViewById(R.id.btnConnectEmail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent result = new Intent();
        // Any view other than the two provider buttons counts as e-mail, since that button is the
        // only other one given this listener.
        if (v.getId() == R.id.btnConnectFacebook)
            result.putExtra("IsClickedFromConnectWithFacebook", true);
        else if (v.getId() == R.id.btnConnectGoogle)
            result.putExtra("IsClickedFromConnectWithGoogle", true);
        else
            result.putExtra("goToEmailLayout", true);
        // Every tap ends the screen, so at most one choice is returned.
        setResult(RESULT_OK, result);
        finish();
    }
}
