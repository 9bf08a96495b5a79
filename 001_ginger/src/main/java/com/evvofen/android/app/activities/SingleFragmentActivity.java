/*
 * Base activity that hosts a single BaseFragment, supplied by the subclass through getFragment(),
 * inside a FrameLayout it builds in code. onCreate paints the window background, locks orientation
 * on phones, builds the container and action bar, then commits the fragment into the container.
 * Back presses, activity results and saved state go to that fragment first. Activity results also
 * go to a lazily created Facebook CallbackManager that all instances share. Subclasses set the
 * title through getTitleText() and may adjust the action bar in overrideHomeButton().
 */
package com.evvofen.android.app.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.CallbackManager;
import com.evvofen.android.app.fragments.BaseFragment;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;

public class SingleFragmentActivity extends GingerBaseActivity {

    /**
     * A fixed view id, so the fragment transaction can find the container that was built in code.
     */
    private final static int CONTENT_VIEW_ID = 10101010;

    private static CallbackManager facebookCallback;
    protected BaseFragment iFragment;

    protected String getTitleText(){
        return "Title";
    }

    /**
     * Creates the manager on first use and then returns the same instance to every caller.
     */
    public static CallbackManager getFacebookCallback() {
        if (SingleFragmentActivity.facebookCallback == null)
            SingleFragmentActivity.facebookCallback = CallbackManager.Factory.create();

        return facebookCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int colorId = R.color.primary_color_progress_bar;

        Window w = getWindow();
        View view = w.getDecorView();
        view.setBackgroundColor(ContextCompat.getColor(this, colorId));

        Utils.forcePortraitOnMobileAndPhablet(this);

        FrameLayout contentLayout = new FrameLayout(this);
        contentLayout.setId(CONTENT_VIEW_ID);
        setContentView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Runs after setContentView, so getSupportActionBar refers to the window that now has
        // content.
        addActionBar();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // A null result from getFragment leaves the container empty, and no transaction is
        // committed.
        iFragment = getFragment();
        if(iFragment != null) {
            // The fragment gets this activity as its context only when it has no main activity
            // yet.
            if(iFragment.getMainActivity() == null) {
                iFragment.setContext(this);

            }

            // Fragment state written by onSaveInstanceState is handed back before the fragment is
            // attached.
            if(savedInstanceState != null){
                iFragment.restoreInstanceStateForFragment(savedInstanceState);
            }

            transaction.replace(CONTENT_VIEW_ID, iFragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment can consume the back press by returning true. Otherwise the default back
        // handling runs.
        if (iFragment == null || !iFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public BaseFragment getActiveFragment() {
        return iFragment;
    }

    protected BaseFragment getFragment() {
        return null;
    }

    private void addActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(catalinc.games.pong.R.color.primary_color)));
        overrideHomeButton(actionBar);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        // The title is wrapped in a white font tag and rendered through Html.fromHtml.
        actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>" + getTitleText() + "</font>"));
        actionBar.show();
    }

    /**
     * Empty hook that subclasses may override to change the home button before the title is set.
     */
    public void overrideHomeButton(ActionBar ab) {

    }

    private void showTitleText(ActionBar ab, String title) {
        ab.setDisplayShowTitleEnabled(true);
        ab.setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
        ab.setDisplayShowCustomEnabled(true);
        ab.setIcon(android.R.color.transparent);
        ab.show();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home (up) button finishes the activity instead of navigating up.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(iFragment != null)
            iFragment.onActivityResult(requestCode, resultCode, data);

        // Results always go on to the shared Facebook manager, whether or not a fragment exists.
        SingleFragmentActivity.getFacebookCallback().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if(iFragment != null){
            // The fragment writes into the activity's bundle, which onCreate reads back on
            // recreation.
            iFragment.onSaveInstanceStateForFragment(savedInstanceState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
