// Stand-in for the Yahoo Search SDK's search query: the typed text and the extra request parameters.
package com.yahoo.mobile.client.share.search.data;

import com.yahoo.mobile.client.share.search.interfaces.IQuery;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SearchQuery implements IQuery {
    public enum SearchQueryAction { MANUAL, SUGGESTION, TRENDING, REQUERY, EXACT_MATCH, PREDEFINED }

    public static final SearchQuery EMPTY_SEARCH_QUERY = new SearchQuery(new Builder());

    public static class Builder {
        private String queryString = "";
        private Map<String, String> additionalParameters = new HashMap<String, String>();
        private int offset;

        Builder() {
        }

        public Builder(SearchQuery query) {
            queryString = query.queryString;
            additionalParameters = new HashMap<String, String>(query.additionalParameters);
            offset = query.offset;
        }

        /** Where the results start (0 for the first page). */
        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setAdditionalParameters(Map<String, String> parameters) {
            additionalParameters = new HashMap<String, String>(parameters);
            return this;
        }
    }

    private final String queryString;
    private final Map<String, String> additionalParameters;
    private final int offset;

    public SearchQuery(Builder builder) {
        queryString = builder.queryString;
        additionalParameters = Collections.unmodifiableMap(builder.additionalParameters);
        offset = builder.offset;
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    public int getOffset() {
        return offset;
    }

    public Map<String, String> getAdditionalParameters() {
        return additionalParameters;
    }
}
