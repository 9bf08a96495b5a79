// Stand-in for the Yahoo Search SDK's page whose picked result is handed to a search-to-link listener.
package com.yahoo.mobile.client.share.search.interfaces;

public interface ILinkableContent {
    void setSearchToLinkListener(ISearchToLinkListener listener);
}
