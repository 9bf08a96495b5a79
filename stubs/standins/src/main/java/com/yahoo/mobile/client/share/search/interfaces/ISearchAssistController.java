// Stand-in for the Yahoo Search SDK's controller of suggestion items: told when one is picked, or
// picked to be refined into a new query.
package com.yahoo.mobile.client.share.search.interfaces;

public interface ISearchAssistController {
    void buildQuery(ISearchAssistData data);

    void onSearchAssistItemClick(ISearchAssistData data);
}
