// Stand-in for the Yahoo Search SDK's content manager: runs search commands for a content handler and
// hands it their progress, answer or error.
package com.yahoo.mobile.client.share.search.data.contentmanager;

import com.yahoo.mobile.client.share.search.SearchError;
import com.yahoo.mobile.client.share.search.commands.SearchCommand;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.SearchResponseData;

public abstract class ContentManager implements SearchCommand.SearchTaskCallback {
    public interface IContentHandler {
        void onContentReceived(ContentManager manager, SearchResponseData response, SearchQuery query);

        void onProgressReceived(ContentManager manager, SearchCommand.SearchProgressEnum progress, SearchQuery query);

        void onContentError(ContentManager manager, SearchError error, SearchQuery query);
    }

    protected final IContentHandler handler;

    protected ContentManager(IContentHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSearchTaskCompleted(SearchCommand command, SearchResponseData data, SearchQuery query) {
        handler.onContentReceived(this, data, query);
    }

    @Override
    public void onSearchTaskError(SearchCommand command, SearchError error, SearchQuery query) {
        handler.onContentError(this, error, query);
    }

    @Override
    public void onSearchTaskCancelled(SearchCommand command, SearchQuery query) {
        handler.onContentReceived(this, null, query);
    }

    @Override
    public void onProgressReceived(SearchCommand command, SearchCommand.SearchProgressEnum progress, SearchQuery query) {
        handler.onProgressReceived(this, progress, query);
    }
}
