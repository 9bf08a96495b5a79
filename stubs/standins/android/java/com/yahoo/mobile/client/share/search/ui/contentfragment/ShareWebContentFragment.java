// Stand-in for the Yahoo Search SDK's web results page that can share a result.
package com.yahoo.mobile.client.share.search.ui.contentfragment;

public abstract class ShareWebContentFragment extends ContentFragment {
    @Override
    public String getRefreshQueryViewName() {
        return "web";
    }
}
