/*
 * Handles taps on local-business search results in one of two ways, chosen by fragment arguments
 * read in onViewCreated. With preview on, the tapped item, the whole list and the query go to a
 * browser-intent activity under request code 7, and onActivityResult picks up the item it returns.
 * With preview off, the tapped item is handled directly. Handling either reports the item to the
 * link listener, or first loads its photo and renders a share card on a background task. That task
 * saves the card, stores its URI on the item, and reports the item once done.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.data.SearchQuery;
import com.yahoo.mobile.client.share.search.data.contentmanager.IListViewAdapterHandler;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.interfaces.ILinkableContent;
import com.yahoo.mobile.client.share.search.interfaces.ISearchToLinkListener;
import com.yahoo.mobile.client.share.search.settings.SdkSettings;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;
import com.yahoo.mobile.client.share.search.ui.view.Utils;
import com.yahoo.mobile.client.share.search.util.BitmapUtils;
import com.yahoo.mobile.client.share.search.util.BrowserUtils;
import com.yahoo.mobile.client.share.search.util.LocalDataUtils;
import com.yahoo.mobile.client.share.search.util.ReviewSourceUtils;

import java.util.ArrayList;

public class LocalContentFragment extends LocalResultsFragment
        implements ILinkableContent {
    /**
     * Set through setSearchToLinkListener; while null, selected items are not reported anywhere.
     */
    private IYahooSearchToLinkListener listener = null;
    /**
     * Defaults apply until onViewCreated reads the arguments; true routes taps through the preview
     * activity.
     */
    private boolean shouldEnableLocalPreview = true;
    /**
     * When true, a selected item is turned into a rendered card image before it is reported.
     */
    private boolean shouldGenerateCard = false;

    @Override
    protected final LocalListAdapter createAdapter(SearchQuery query,
            IListViewAdapterHandler handler, ArrayList<LocalData> contents) {
        // The adapter is built with the application context rather than the activity.
        return new LocalListAdapter(getActivity().getApplicationContext(), query, handler,
                contents);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // getArguments() must be non-null here; a missing key keeps preview on and card generation
        // off.
        shouldEnableLocalPreview = args.getBoolean("should_enable_local_preview", true);
        shouldGenerateCard = args.getBoolean("should_generate_card", false);
    }

    @Override
    public void setSearchToLinkListener(final ISearchToLinkListener listener) {
        // The cast throws ClassCastException for a listener that does not implement
        // IYahooSearchToLinkListener.
        this.listener = (IYahooSearchToLinkListener) listener;
    }

    @Override
    public String getVerticalId() {
        return "sch_shr_local_screen";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ArrayList<LocalData> listItems = (ArrayList<LocalData>) adapter.getItems();
        // A null list, or a position outside 0..size-1, ignores the tap; for example a tap at
        // position 5 on a 5-item list returns here.
        if (listItems == null || listItems.size() <= position || position < 0) {
            return;
        }
        final LocalData localData = listItems.get(position);

        if (shouldEnableLocalPreview) {
            Intent intent = BrowserUtils.getBrowserIntent(getActivity().getApplicationContext());
            // Extras are added only when the item and query are present; otherwise the browser
            // intent is still started, without them.
            if (localData != null && adapter.getCount() >= position &&
                    queryString != null) {
                intent.putParcelableArrayListExtra("localdata",
                        (ArrayList<LocalData>) adapter.getItems());
                intent.putExtra("local_position", position);
                intent.putExtra("local_query", queryString);
                intent.putExtra("SDK_MODE", 5);
            }
            // Request code 7 is what onActivityResult matches to read back the chosen item.
            startActivityForResult(intent, 7);
        } else {
            showLocalData(localData, shouldGenerateCard);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request 7 is handled; the chosen item comes back under
        // "localdataitem".
        if (requestCode == 7 &&
                resultCode == android.app.Activity.RESULT_OK) {
            LocalData localData = data.getParcelableExtra("localdataitem");
            showLocalData(localData, shouldGenerateCard);
        }
    }

    /**
     * In card mode nothing happens when the item has no photo URL or the fragment is detached, so
     * the listener is not called in that case.
     */
    private void showLocalData(final LocalData localData, boolean shouldGenerateCard) {
        if (shouldGenerateCard) {
            if (localData.getPhotourl() != null && getActivity() != null) {
                IImageLoader imageLoader =
                        SdkSettings.getInstance()
                                .getImageLoader(getActivity().getApplicationContext());
                Uri photoUrl = Uri.parse(localData.getPhotourl());
                // The spinner is shown before the asynchronous image load starts.
                showSpinnerView();
                // Only the two-argument callback does work; the single-argument variant is left
                // empty.
                imageLoader.loadImage(photoUrl, new IImageLoadListener() {
                    @Override
                    public void onImageReady(Drawable drawable, Uri imageLocation) {
                        synchronized (this) {
                            // The card is built only when the image arrived and the fragment is
                            // still attached to an activity.
                            if (imageLocation != null && drawable != null
                                    && getActivity() != null) {
                                LayoutInflater inflater =
                                        (LayoutInflater) getActivity()
                                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View view =
                                        inflater.inflate(R.layout.yssdk_local_share_card, null);
                                CardGenerationTask task = new CardGenerationTask();
                                // The argument order must match the casts in doInBackground:
                                // drawable, then view, then data.
                                task.execute(drawable, view, localData);
                            }
                        }
                    }

                    @Override
                    public void onImageReady(Drawable drawable) {
                    }
                });
            }
        } else {
            // Without card generation the item is reported to the listener unchanged.
            if (listener != null) {
                listener.onYahooLocalSelected(localData);
            }
        }
    }

    /**
     * Begins the process of card generation on a background thread
     */
    final class CardGenerationTask extends AsyncTask<Object, Void, LocalData> {
        /**
         * Holds the last rendered card; it stays null when any required field of the item is
         * missing.
         */
        private Bitmap cardBitmap;

        @Override
        protected LocalData doInBackground(Object[] params) {
            LocalData data = null;
            // If the fragment has detached, null is returned, and onPostExecute passes that null
            // to the listener.
            if (getActivity() != null) {
                Drawable drawable = (Drawable) params[0];
                View view = (View) params[1];
                data = (LocalData) params[2];

                Context context = getActivity().getApplicationContext();
                Bitmap cardBitmap = null;
                // Every text field used on the card must be non-null; otherwise no bitmap is
                // rendered, and the card URI is set from whatever saveBitmap returns for a null
                // bitmap.
                if (view != null &&
                        data.getTitle() != null &&
                        data.getAddress() != null &&
                        data.getCity() != null &&
                        data.getState() != null &&
                        data.getZip() != null &&
                        data.getRating() != null &&
                        data.getReviewSource() != null &&
                        data.getNumberOfReviews() != null) {
                    String title = data.getTitle();
                    // For example: "1 Main St, Springfield, IL 62701".
                    String address = data.getAddress() + ", " +
                            data.getCity() + ", " + data.getState() + " " + data.getZip();

                    String reviewText;
                    // The singular string is used only for exactly "1"; "0" or "12" take the
                    // plural resource.
                    if (data.getNumberOfReviews().equals("1")) {
                        reviewText = context.getResources().getString(R.string.yssdk_local_review);
                    } else {
                        reviewText
                                = context.getResources().getString(R.string.yssdk_local_reviews);
                    }
                    String reviews = data.getNumberOfReviews() + " " + reviewText;
                    // Builds text such as "12 reviews on"; for the yahoo source, the formatted
                    // source name is appended below.
                    String ratingText = reviews + " " +
                            context.getResources().getString(R.string.yssdk_local_on);
                    String review = data.getRating();
                    String reviewSource = data.getReviewSource();

                    TextView titleText = (TextView) view.findViewById(R.id.local_title);
                    TextView addressText = (TextView) view.findViewById(R.id.local_address);
                    TextView ratingTextView =
                            (TextView) view.findViewById(R.id.local_ratingText);
                    ImageView image = (ImageView) view.findViewById(R.id.local_image);
                    RatingView ratingStars = (RatingView) view.findViewById(R.id.local_rating);
                    ImageView ratingSource =
                            (ImageView) view.findViewById(R.id.local_review_source);

                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setImageDrawable(drawable);
                    titleText.setText(title);
                    addressText.setText(address);

                    // For the yahoo source, the name goes into the text and the source icon is
                    // hidden; any other source uses the yelp rating helper and keeps the icon
                    // view.
                    if (reviewSource.equals("yahoo")) {
                        ratingText = ratingText + " "
                                + ReviewSourceUtils.formatReviewSource(data.getReviewSource());
                        LocalDataUtils.setYahooRating(ratingStars, review, context);
                        ratingSource.setVisibility(View.GONE);
                    } else {
                        LocalDataUtils.setYelpRating(ratingStars, review, context);
                    }

                    ratingTextView.setText(ratingText);

                    // Drawing cache is enabled before the view is rendered into a bitmap.
                    view.setDrawingCacheEnabled(true);
                    cardBitmap = BitmapUtils.createBitmapFromView(context, view);
                    // The corners are rounded by 2dp converted to pixels, and the result is
                    // flattened back into a plain bitmap for saving.
                    RoundedBitmapDrawable output = RoundedBitmapDrawableFactory
                            .create(context.getResources(), cardBitmap);
                    output.setCornerRadius(Utils.convertDpToPixel(2,
                            context));
                    cardBitmap = BitmapUtils.createBitmapFromDrawable(output);
                }
                this.cardBitmap = cardBitmap;
                // The saved card's URI is stored on the same item that is returned to
                // onPostExecute.
                data.setCardUri(BitmapUtils.saveBitmap(cardBitmap,
                        getActivity().getApplicationContext()));
            }
            return data;
        }

        @Override
        protected void onPostExecute(LocalData data) {
            // Runs on the UI thread after doInBackground and reports the item, which is null if
            // the fragment had detached.
            if (listener != null) {
                listener.onYahooLocalSelected(data);
            }
        }
    }
}
