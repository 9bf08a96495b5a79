/*
 * Hosts the keyboard themes screen inside the shared single-fragment activity, supplying the
 * screen title from a string resource and a new KeyboardThemesFragment bound to this activity.
 */
package com.evvofen.android.app.activities;

import android.view.MenuItem;

import com.evvofen.android.app.fragments.BaseFragment;
import com.evvofen.android.app.fragments.KeyboardThemesFragment;
import com.evvofen.android.keyboard.R;

public class KeyboardThemesActivity extends SingleFragmentActivity {


    @Override
    protected String getTitleText() {
        return getString(R.string.menu_keyboard_themes);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected BaseFragment getFragment() {
        return new KeyboardThemesFragment(this);
    }
}
