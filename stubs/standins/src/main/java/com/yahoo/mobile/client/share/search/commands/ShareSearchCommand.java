// Stand-in for the Yahoo Search SDK's share command: asks the URL shortener at the request URL for a
// short form of the source URL; the answer's first line is the short URL.
package com.yahoo.mobile.client.share.search.commands;

import android.content.Context;
import android.net.Uri;

import com.yahoo.mobile.client.share.search.data.SearchQuery;

import java.util.Map;

public class ShareSearchCommand extends SearchCommand {
    private final Map<String, String> extraParams;
    private final String sourceUrl;

    public ShareSearchCommand(Context context, SearchQuery query, Map<String, String> extraParams, int commandType,
            String sourceUrl, String requestUrl) {
        super(context, query, commandType, requestUrl);
        this.extraParams = extraParams;
        this.sourceUrl = sourceUrl;
    }

    @Override
    protected Uri.Builder buildUri() {
        Uri.Builder uri = super.buildUri().appendQueryParameter("url", sourceUrl);
        if (extraParams != null) {
            for (Map.Entry<String, String> param : extraParams.entrySet()) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        return uri;
    }
}
