/*
 * Builds the filter, vertical id and label for a search screen that limits image results to the
 * gif type.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.data.filters.ImageFilter;

public class GifSearchFragment extends BaseContentFragment {
    /**
     * Reuses the filter saved in the fragment arguments under "filter_key", or else a new one.
     * Either way the type is then forced to "gif", so a restored filter cannot carry another type.
     */
    @Override
    protected final ImageFilter createFilter() {
        ImageFilter imageFilter;

        // Extract the current filter from the saved arguments on the fragment
        if (getArguments() != null && getArguments().containsKey("filter_key")) {
            imageFilter = (ImageFilter) getArguments().get("filter_key");
        } else {
            imageFilter = new ImageFilter();
        }

        imageFilter.type = "gif";
        return imageFilter;
    }

    @Override
    public String getVerticalId() {
        return "sch_shr_gif_screen";
    }

    /**
     * Returns null when no context is given, because the label comes from a string resource.
     */
    @Override
    public String getLabel(Context context) {
        if (context != null) {
            return context.getResources().getString(R.string.yssdk_gif_search);
        }
        return null;
    }
}
