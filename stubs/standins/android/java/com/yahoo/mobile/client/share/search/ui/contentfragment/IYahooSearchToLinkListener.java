// Stand-in for the Yahoo Search SDK's search-to-link listener: told which image or local result was
// picked.
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.PhotoData;
import com.yahoo.mobile.client.share.search.interfaces.ISearchToLinkListener;

public interface IYahooSearchToLinkListener extends ISearchToLinkListener {
    void onYahooImageSelected(PhotoData photo, int index);

    void onYahooLocalSelected(LocalData local);
}
