// Stand-in for the Yahoo Search SDK's search-to-link listener: told which image result was picked.
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import com.yahoo.mobile.client.share.search.data.PhotoData;

public interface IYahooSearchToLinkListener {
    void onYahooImageSelected(PhotoData photo, int index);
}
