// Stand-in for the Yahoo Search SDK's status of the app's search key, as the SDK's server answers it.
package com.yahoo.mobile.client.share.search.data;

public class SearchStatusData {
    public enum SearchStatusEnum { VALID, INVALID }

    private final SearchStatusEnum validStatus;

    public SearchStatusData(SearchStatusEnum validStatus) {
        this.validStatus = validStatus;
    }

    public SearchStatusEnum getValidStatus() {
        return validStatus;
    }
}
