// Stand-in for the Yahoo Search SDK's trending search term and its category.
package com.yahoo.mobile.client.share.search.data;

public class TrendingData {
    private final String searchTerm;
    private final String category;

    public TrendingData(String searchTerm, String category) {
        this.searchTerm = searchTerm;
        this.category = category;
    }

    public String getSearchTerm() {
        return searchTerm;
    }
}
