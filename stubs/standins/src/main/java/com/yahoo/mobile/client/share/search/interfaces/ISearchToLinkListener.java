// Stand-in for the Yahoo Search SDK's listener of a search-to-link page: told which result was picked
// (its kinds extend it).
package com.yahoo.mobile.client.share.search.interfaces;

public interface ISearchToLinkListener {
}
