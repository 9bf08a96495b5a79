// Stand-in for the Yahoo Search SDK's gallery host callback that shows a spinner while a GIF loads.
package com.yahoo.mobile.client.share.search.interfaces;

public interface IGifImageLoader {
    void showLoadingSpinner(int position);

    void hideLoadingSpinner(int position);
}
