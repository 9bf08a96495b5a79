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

        Builder() {
        }

        public Builder(SearchQuery query) {
            queryString = query.queryString;
            additionalParameters = new HashMap<String, String>(query.additionalParameters);
        }

        public Builder setAdditionalParameters(Map<String, String> parameters) {
            additionalParameters = new HashMap<String, String>(parameters);
            return this;
        }
    }

    private final String queryString;
    private final Map<String, String> additionalParameters;

    public SearchQuery(Builder builder) {
        queryString = builder.queryString;
        additionalParameters = Collections.unmodifiableMap(builder.additionalParameters);
    }

    @Override
    public String getQueryString() {
        return queryString;
    }

    public Map<String, String> getAdditionalParameters() {
        return additionalParameters;
    }
}
