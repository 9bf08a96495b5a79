// Stand-in for the Yahoo Search SDK's base of a search vertical's page (compiled with the app, on
// AndroidX's Fragment): its id, its tab label and whether it is offered.
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class SearchResultFragment extends Fragment {
    /** The vertical's id in the SDK's events; a page names its own. */
    public String getVerticalId() {
        return getClass().getSimpleName();
    }

    public abstract String getLabel(Context context);

    public boolean isAvailable(Context context) {
        return true;
    }
}
