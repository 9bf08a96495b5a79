/*
 * An activity with no screen of its own that opens the Yahoo search SDK's link picker as soon as
 * it is created, waits for the result, and shares the chosen result as text. Control runs from
 * onCreate to openYahooSearch, which calls startActivityForResult, and then to onActivityResult.
 * That method picks one of the construct*ResultView methods by the result's type, and each passes
 * a URL and the title to Utils.shareText. Every canceled result, and every result for the search
 * request code, ends in finish().
 */
package com.evvofen.android.internal.view.ab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evvofen.android.internal.utils.Utils;
import com.yahoo.mobile.client.share.search.ui.activity.SearchToLinkActivity;

public class YahooSearchActivityContainer extends Activity {

    /** Static Variables **/
    private static final String TAG = YahooSearchActivityContainer.class.getSimpleName();
    /**
     * Not final; while false, every Log.d call in this class is skipped.
     */
    private static boolean DBG = false;

    /** Private Variables **/
    private static final int REQUEST_CODE_SEARCH_TO_LINK = 100;


    /** Override Methods **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search is launched on every onCreate call; savedInstanceState is only handed to
        // super.
        openYahooSearch();
    }

    /** Private Methods **/

    private void openYahooSearch() {
        // The builder is given the web, image and video verticals, so the picker offers those
        // three.
        SearchToLinkActivity.IntentBuilder builder = new SearchToLinkActivity.IntentBuilder();
        // Set which verticals that you wish to include.
        builder.addWebVertical();
        builder.addImageVertical();
        builder.addVideoVertical();
        // build the search intent
        Intent intent = builder.buildIntent(YahooSearchActivityContainer.this);
        // To launch an Activity for a result from the Search SDK, the calling
        // Activity needs to initiate the Intent with a specific identifier
        startActivityForResult(intent, REQUEST_CODE_SEARCH_TO_LINK);
    }


    /**
     * Receives the selected search result, or the error info, from the search activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DBG) Log.d(TAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);

        // Cancellation is checked before the request code, so any canceled result finishes the
        // activity. Error details are logged only when the share_error_code extra is present.
        if (resultCode == RESULT_CANCELED) {
            if (data != null && data.hasExtra("share_error_code")) {
                // retrieve the error info
                final Object errorType = data
                        .getExtras().get("share_error_code");
                String errorMsgAsStr = data.getStringExtra("share_error_message");

                // log the error
                Log.e(TAG , "Error in onActivityResult: "
                        + errorMsgAsStr + " Error code: " + errorType);
            }
            currentActivityFinish();
        } else if (requestCode == REQUEST_CODE_SEARCH_TO_LINK) {
            // Only RESULT_OK leads to sharing. Other non-cancel codes for this request skip the
            // switch but still finish at the end of this branch. A non-canceled result with a
            // different request code finishes nothing.
            if (resultCode == RESULT_OK) {
                // retrieve the result
                Bundle b = data.getBundleExtra("share_bundle");
                // identify the result type
                int type = b.getInt("type");
                // Types 1 and 4 both share as a web result, 2 as an image and 3 as a video. Any
                // other value shares nothing, but the activity still finishes.
                switch (type) {
                    case 1:
                        // vertical type is web
                        constructWebResultView(b);
                        break;
                    case 2:
                        // vertical type is image
                        constructImageResultView(b);
                        break;
                    case 3:
                        // vertical type is video
                        constructVideoResultView(b);
                        break;
                    case 4:
                        // shared the same way as a web result
                        constructWebResultView(b);
                        break;
                }
            }
            currentActivityFinish();
        }
        // Runs after every branch, including the finishing ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends full_url with the title. The other extras are read but not passed on.
     */
    private void constructImageResultView(Bundle b) {
        String title = b.getString("title");
        String description = b.getString("description");
        String shortUrl = b.getString("short_url");
        String sourceUrl = b.getString("source_url");
        String imageUrl = b.getString("full_url");
        String thumbnailUrl = b.getString("thumbnail_url");

        Utils.shareText(YahooSearchActivityContainer.this, imageUrl, title);
    }

    /**
     * Shares attrib_url rather than short_url or source_url. The four values are logged only when
     * DBG is set.
     */
    private void constructWebResultView(Bundle b) {
        String title = b.getString("title");
        String shortUrl = b.getString("short_url");
        String sourceUrl = b.getString("source_url");
        String attribUrl = b.getString("attrib_url");

        if (DBG) {
            Log.d(TAG, "constructWebResultView, title: " + title);
            Log.d(TAG, "constructWebResultView, shortUrl: " + shortUrl);
            Log.d(TAG, "constructWebResultView, source_url: " + sourceUrl);
            Log.d(TAG, "constructWebResultView, attrib_url: " + attribUrl);
        }

        Utils.shareText(YahooSearchActivityContainer.this, attribUrl, title);
    }

    /**
     * For video results, source_url is the link that gets shared.
     */
    private void constructVideoResultView(Bundle b) {
        String title = b.getString("title");
        String description = b.getString("description");
        String shortUrl = b.getString("short_url");
        String urlStr = b.getString("source_url");
        String thumbnailUrl = b.getString("thumbnail_url");

        Utils.shareText(YahooSearchActivityContainer.this, urlStr, title);
    }

    private void currentActivityFinish() {
        finish();
    }
}
