/*
 * Shows a web page inside the single-fragment activity shell, using the URL from the launching
 * intent's "url" extra. getFragment sets up the app controller and app logic, then builds the
 * WebViewFragment. The activity also reports the screen name on each resume, and it sends the same
 * back-tap analytics event whether the user presses the system back key or the toolbar up item.
 */
package com.evvofen.android.app.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.fragments.BaseFragment;
import com.evvofen.android.app.fragments.WebViewFragment;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.keyboard.R;

public class PersonalDictionaryActivity extends SingleFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(
                ContextCompat.getColor(PersonalDictionaryActivity. this, R.color.primary_color_progress_bar));
    }

    @Override
    protected BaseFragment getFragment(){
        // Both initializations run inside the base class's fragment hook, ahead of creating the
        // fragment that this hook returns.
        AppController.init(getApplicationContext(), "GingerKeyboard");
        AppLogic.init(getApplicationContext());
        WebViewFragment fragment = new WebViewFragment(MainActivity.getInstance());
        // getStringExtra yields null when the launcher put no "url" extra, and that null is passed
        // straight to setUrl.
        fragment.setUrl(getIntent().getStringExtra("url"));
        return fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first, so the screen is reported again after
        // returning from another activity.
        GingerAnalytics.getInstance().setScreenName("/personaldictionary");
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.menu_option_personal_dictionary);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GingerAnalytics.getInstance().sendEvent("personaldictionary", "back", "tap");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            // The up arrow logs the same event as onBackPressed, then falls through to super,
            // which performs the actual navigation.
            case android.R.id.home:
                GingerAnalytics.getInstance().sendEvent("personaldictionary", "back", "tap");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
