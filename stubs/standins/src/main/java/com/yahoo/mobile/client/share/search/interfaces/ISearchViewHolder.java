// Stand-in for the Yahoo Search SDK's holder of the search box that a search container serves.
package com.yahoo.mobile.client.share.search.interfaces;

public interface ISearchViewHolder {
}
