/*
 * The activity only forwards. The inflated menu is handed to the fragment, and each menu item
 * calls into the fragment, which keeps the page state and does the saving. iFragment from
 * SingleFragmentActivity is cast to CreateThemeFragment, and that cast holds because getFragment
 * creates exactly that type.
 */
package com.evvofen.android.app.activities;

import android.view.Menu;
import android.view.MenuItem;

import com.evvofen.android.app.fragments.BaseFragment;
import com.evvofen.android.app.fragments.CreateThemeFragment;
import com.evvofen.android.keyboard.R;

/**
 * Create-theme screen (AppUtils.openCreateThemeScreen): hosts CreateThemeFragment; its menu goes
 * to the keys page, then saves the theme.
 */
public class CreateThemeActivity extends SingleFragmentActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.title_create_theme);
    }

    @Override
    protected BaseFragment getFragment() {
        return new CreateThemeFragment();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_theme_menu, menu);
        ((CreateThemeFragment) iFragment).setMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_go_to_next_page) {
            ((CreateThemeFragment) iFragment).goToNextPage();
            return true;
        }
        if (item.getItemId() == R.id.action_create_theme) {
            ((CreateThemeFragment) iFragment).onSaveTheme();
            return true;
        }
        // Any other item is left to the base class.
        return super.onOptionsItemSelected(item);
    }
}
