// Stand-in for the Yahoo Search SDK's search screen: no Yahoo search screen can be had, so the intent
// it builds opens the web search for the query in the browser.
package com.yahoo.mobile.client.share.search.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SearchActivity {
    public static class IntentBuilder {
        private String queryString = "";

        public IntentBuilder setQueryString(String queryString) {
            this.queryString = queryString;
            return this;
        }

        public Intent buildIntent(Context context) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://search.yahoo.com/search").buildUpon()
                    .appendQueryParameter("p", queryString).build());
        }
    }
}
