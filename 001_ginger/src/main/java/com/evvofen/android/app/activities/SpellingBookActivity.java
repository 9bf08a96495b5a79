/*
 * Hosts the spelling-book fragment in SingleFragmentActivity, titled from a string resource.
 * getFragment initialises the app controllers, then builds the fragment with the "url" extra from
 * the launching intent.
 */
package com.evvofen.android.app.activities;

import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.fragments.BaseFragment;
import com.evvofen.android.app.fragments.SpellingBookFragment;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.keyboard.R;

public class SpellingBookActivity extends SingleFragmentActivity {

    @Override
    protected BaseFragment getFragment() {
        // The controllers are initialised here because getFragment runs inside the base class's
        // onCreate, before the fragment is created.
        AppController.init(getApplicationContext(), "GingerKeyboard");
        AppLogic.init(getApplicationContext());
        String url = getIntent().getStringExtra("url");
        SpellingBookFragment wafragment = new SpellingBookFragment(MainActivity.getInstance());
        wafragment.setUrl(url);
        return wafragment;
    }

    @Override
    protected String getTitleText(){
        return getString(R.string.title_spelling_book);
    }

    protected boolean shouldBaseApplyStatusInset() {
        return false;
    }
}
