// Stand-in for the Yahoo Search SDK's parsed answer of a search command: the list of results.
package com.yahoo.mobile.client.share.search.data;

import java.util.ArrayList;

public class SearchResponseData {
    private final ArrayList<?> responseList;

    public SearchResponseData(ArrayList<?> responseList) {
        this.responseList = responseList;
    }

    /** The results, of the kind the command's parse gives (a raw list: each caller names its kind). */
    @SuppressWarnings("rawtypes")
    public ArrayList getResponseList() {
        return responseList;
    }
}
