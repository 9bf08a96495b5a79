// Stand-in for the Yahoo Search SDK's query interface: the typed text of a query.
package com.yahoo.mobile.client.share.search.interfaces;

public interface IQuery {
    String getQueryString();
}
