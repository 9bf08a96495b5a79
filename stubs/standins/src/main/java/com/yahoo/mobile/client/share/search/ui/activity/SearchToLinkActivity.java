// Stand-in for the Yahoo Search SDK's search-to-link screen (com.yahoo.mobile.client.share.search):
// no Yahoo search service can be reached, so the screen closes at once with RESULT_CANCELED and no
// link chosen; the verticals asked for travel in the intent.
package com.yahoo.mobile.client.share.search.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class SearchToLinkActivity extends Activity {

    public static final String EXTRA_VERTICALS = "search_verticals";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }

    public static class IntentBuilder {
        private final ArrayList<String> verticals = new ArrayList<String>();

        public IntentBuilder addWebVertical() {
            verticals.add("web");
            return this;
        }

        public IntentBuilder addImageVertical() {
            verticals.add("image");
            return this;
        }

        public IntentBuilder addVideoVertical() {
            verticals.add("video");
            return this;
        }

        public Intent buildIntent(Context context) {
            Intent intent = new Intent(context, SearchToLinkActivity.class);
            intent.putStringArrayListExtra(EXTRA_VERTICALS, verticals);
            return intent;
        }
    }
}
