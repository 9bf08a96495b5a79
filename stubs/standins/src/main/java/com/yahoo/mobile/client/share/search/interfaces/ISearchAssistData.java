// Stand-in for the Yahoo Search SDK's search assist (suggestion) item type.
package com.yahoo.mobile.client.share.search.interfaces;

public interface ISearchAssistData {
}
