// Stand-in for the Yahoo Search SDK's image results page: each page gives the filter of its images;
// a failed search shows its message.
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;
import com.yahoo.mobile.client.share.search.data.contentmanager.ContentManager;
import com.yahoo.mobile.client.share.search.data.filters.ImageFilter;

public abstract class BaseContentFragment extends ContentFragment {
    protected abstract ImageFilter createFilter();

    @Override
    public void onContentReceived(ContentManager manager, SearchResponseData data, SearchQuery query) {
        hideSpinnerView();
        setContentAvailable(data != null && !data.getResponseList().isEmpty());
    }

    @Override
    public void onContentError(ContentManager manager, SearchError error, SearchQuery query) {
        displayProcessError(query, SearchError.getErrorMessageFromErrorCode(getActivity(),
                error.getErrorCode(), error.getCommandType()), true);
    }

    @Override
    public String getRefreshQueryViewName() {
        return "image";
    }
}
