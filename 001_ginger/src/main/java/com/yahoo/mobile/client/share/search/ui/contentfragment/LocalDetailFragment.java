/*
 * Shows a detail screen for one local business result and lets the user act on it. onCreate reads
 * the LocalData item and a share flag from the fragment arguments; onCreateView then inflates the
 * layout, binds every view, fills it from that item and attaches click listeners only where the
 * item has the data they need. The inner listener classes all read the shared localData field, so
 * it must be set before any of them fire. The hours toggle flips the shared expanded flag, the
 * scroll listener moves the header image and swaps the action bar background, and the header image
 * arrives later through imageLoadListener.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.data.LocalData;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoadListener;
import com.yahoo.mobile.client.share.search.interfaces.IImageLoader;
import com.yahoo.mobile.client.share.search.settings.SdkSettings;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;
import com.yahoo.mobile.client.share.search.util.BrowserUtils;
import com.yahoo.mobile.client.share.search.util.FontUtils2;
import com.yahoo.mobile.client.share.search.util.LocalDataUtils;
import com.yahoo.mobile.client.share.search.util.ReviewSourceUtils;
import com.yahoo.mobile.client.share.search.util.UrlUtils;

import java.util.ArrayList;

public class LocalDetailFragment extends Fragment {

    private View rootView;

    private View metadataView;

    private ImageView detailImage;

    private Button directionsButton;

    private Button callButton;

    private Button menuButton;

    private TextView titleView;

    private TextView reviewCountView;

    private TextView viewMoreView;

    private TextView urlView;

    private ImageView reviewSourceImage;

    private TextView isOpenView;

    private TextView typeView;

    private RatingView ratingView;

    private TextView distanceView;

    private TextView address1View;

    private TextView address2View;

    private TextView hoursLabel;

    private TextView websiteLabel;

    private TextView websiteView;

    private TextView hoursView;

    private TextView hoursToggle;

    private LinearLayout hoursFullContainer;

    private LinearLayout hoursToggleContainer;

    private TextView todayHoursLabel;

    private TextView symbolicPriceView;

    private TextView mondayHoursView;

    private TextView tuesdayHoursView;

    private TextView wednesdayHoursView;

    private TextView thursdayHoursView;

    private TextView fridayHoursView;

    private TextView saturdayHoursView;

    private TextView sundayHoursView;

    private TextView dotSeparatorView;

    private ScrollView scrollView;

    /**
     * Item being shown. It stays null when the arguments are missing, and then the views keep
     * their layout defaults and no data-dependent listener is attached.
     */
    private LocalData localData;

    private IImageLoader imageLoader;

    /**
     * Whether the full week of hours is showing. It starts collapsed, so the first tap expands;
     * only HoursToggleListener changes it.
     */
    private boolean expanded = false;

    private static final String TAG = "d";

    /**
     * Read in onCreate before onCreateView uses it to decide whether the share view is clickable
     * or removed.
     */
    private boolean shareEnabled = false;

    private View shareView;

    /**
     * Last vertical offset handled by ScrollListener, so repeated callbacks at the same offset do
     * no work.
     */
    private int lastScrollY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read whenever no item is loaded yet, which also covers restore from saved
        // state, since the arguments bundle is kept across recreation.
        if(localData == null) {
            Bundle args = getArguments();
            if(args != null) {
                // Load data from arguments
                localData = (LocalData) args.getParcelable("localdataitem");
                // getBoolean returns false for a missing key, so sharing is off unless the caller
                // asks for it.
                shareEnabled = args.getBoolean("local_share_boolean");
            }
        }
    }

    /**
     * Builds the whole screen in one pass: look up views, wire listeners that need no data, then
     * fill views and add data-dependent listeners only when localData is present.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yssdk_local_preview, container, false);

        // Get views
        metadataView = rootView.findViewById(R.id.local_metadata);
        detailImage = (ImageView) rootView.findViewById(R.id.local_detail_image);
        detailImage = (ImageView) rootView.findViewById(R.id.local_detail_image);
        titleView = (TextView) rootView.findViewById(R.id.local_title);
        ratingView = (RatingView) rootView.findViewById(R.id.local_rating);
        reviewSourceImage = (ImageView) rootView.findViewById(R.id.local_review_source);
        isOpenView = (TextView) rootView.findViewById(R.id.local_isopen);
        distanceView = (TextView) rootView.findViewById(R.id.local_distance);
        address1View = (TextView) rootView.findViewById(R.id.local_address1);
        address2View = (TextView) rootView.findViewById(R.id.local_address2);
        typeView = (TextView) rootView.findViewById(R.id.local_type);
        hoursLabel = (TextView) rootView.findViewById(R.id.local_hours_textView);
        hoursView = (TextView) rootView.findViewById(R.id.local_hours);
        hoursFullContainer = (LinearLayout) rootView.findViewById(R.id.local_hours_full);
        hoursToggleContainer = (LinearLayout) rootView.findViewById(R.id.local_hours_toggle_container);
        todayHoursLabel = (TextView) rootView.findViewById(R.id.local_hours_todayTextView);
        mondayHoursView = (TextView) rootView.findViewById(R.id.local_monday_hours);
        tuesdayHoursView = (TextView) rootView.findViewById(R.id.local_tuesday_hours);
        wednesdayHoursView = (TextView) rootView.findViewById(R.id.local_wednesday_hours);
        thursdayHoursView = (TextView) rootView.findViewById(R.id.local_thursday_hours);
        fridayHoursView = (TextView) rootView.findViewById(R.id.local_friday_hours);
        saturdayHoursView = (TextView) rootView.findViewById(R.id.local_saturday_hours);
        sundayHoursView = (TextView) rootView.findViewById(R.id.local_sunday_hours);
        symbolicPriceView = (TextView) rootView.findViewById(R.id.local_symbolic_price);
        dotSeparatorView = (TextView) rootView.findViewById(R.id.local_dot_separator);
        websiteLabel = (TextView) rootView.findViewById(R.id.local_website_textView);
        websiteView = (TextView) rootView.findViewById(R.id.local_website);
        viewMoreView = (TextView) rootView.findViewById(R.id.local_view_more);
        reviewCountView = (TextView) rootView.findViewById(R.id.local_review_count);
        hoursToggle = (TextView) rootView.findViewById(R.id.local_hours_toggle);
        menuButton = (Button) rootView.findViewById(R.id.local_menu);
        callButton = (Button) rootView.findViewById(R.id.local_call);
        directionsButton = (Button) rootView.findViewById(R.id.local_directions);
        // The hours toggle arrow and the send icon both use this typeface from FontUtils2.
        Typeface tf2 = FontUtils2.getIconTypeface(getActivity().getApplicationContext());
        hoursToggle.setTypeface(tf2);
        TextView sendIcon = (TextView)rootView.findViewById(R.id.tv_send_icon);
        sendIcon.setTypeface(tf2);
        shareView = rootView.findViewById(R.id.local_share);
        // When sharing is off the view is set to GONE, so it takes no space in the layout.
        if(shareEnabled) {
            shareView.setOnClickListener(new ShareClickListener());
        } else {
            shareView.setVisibility(View.GONE);
        }


        // onClickListeners
        hoursView.setOnClickListener(new HoursToggleListener());
        hoursToggleContainer.setOnClickListener(new HoursToggleListener());
        scrollView = (ScrollView)rootView.findViewById(R.id.local_scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollListener());

        // Set up image loader
        imageLoader = SdkSettings.getInstance().getImageLoader(getActivity().getApplicationContext());

        // The action bar starts transparent so the header image shows through; ScrollListener
        // switches it to black once the image has scrolled under the bar.
        getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.yssdk_transparent_background));

        // Set all views from data
        if(null != localData) {

            //IMAGE
            if (!TextUtils.isEmpty(localData.getPhotourl())) {
                Uri uri = Uri.parse(localData.getPhotourl());
                // The load is asynchronous; the drawable comes back through imageLoadListener,
                // which sets it on detailImage.
                imageLoader.loadImage(uri, imageLoadListener); //Async
            }

            // The title may contain HTML markup, which Html.fromHtml turns into styled text.
            titleView.setText(Html.fromHtml(localData.getTitle()));;

            // if it's from yahoo then we use the rating form yahoo and if it's from yelp then we use the rating form yelp
            if(!TextUtils.isEmpty(localData.getRating()))
            {
                // Sources other than "yahoo" and "yelp", or none, leave the rating view unset.
                if("yahoo".equals(localData.getReviewSource())){
                    LocalDataUtils.setYahooRating(ratingView, localData.getRating(), getActivity().getApplicationContext());
                }
                else if("yelp".equals(localData.getReviewSource())){
                    LocalDataUtils.setYelpRating(ratingView, localData.getRating(), getActivity().getApplicationContext());
                }
            }

            // OPEN/CLOSED
            isOpenView.setTextColor(getResources().getColor(R.color.yssdk_local_red));

            //Reviews
            String reviewSource = localData.getReviewSource();
            String reviewCount = localData.getNumberOfReviews();
            if (reviewCount != null && reviewSource != null) {
                // With count "12" and source "yahoo" the text is "12", a space, the yssdk_local_on
                // string, a space, then the Yahoo display name. For any other source the text ends
                // after that second space, and for yelp the logo image below supplies the source
                // instead.
                String reviewString = reviewCount + " " + getActivity().getResources().getString(R.string.yssdk_local_on) + " ";
                if (reviewSource.equalsIgnoreCase("yahoo")) {
                    reviewString += ReviewSourceUtils.getDisplayName(reviewSource);
                }

                reviewCountView.setText(reviewString);
            }

            //Double check yelp logo
            if(reviewSource != null && reviewSource.equalsIgnoreCase("yelp")) {
                reviewSourceImage.setVisibility(View.VISIBLE);
            }




            String isopen = localData.getIsopen();
            LocalDataUtils.setOpenStatus(isOpenView, isopen, getActivity().getApplicationContext());
            typeView.setText(localData.getType());
            // The distance is shown with the unit string from resources after it.
            distanceView.setText(localData.getDistance() + " " + getActivity().getResources().getString(R.string.yssdk_local_mi));

            address1View.setText(localData.getAddress());
            // City, state and zip are joined with single spaces; a null part shows as the word
            // "null", because that is how string concatenation renders null.
            String address2 = localData.getCity() + " " + localData.getState() + " " + localData.getZip();
            address2View.setText(address2);

            // WEBSITE
            if(!TextUtils.isEmpty(localData.getWebsite())) {
                // Only the shown text is shortened; WebsiteClickListener opens the full URL from
                // localData.
                String truncatedWebsiteString = UrlUtils.truncateUrl(localData.getWebsite());
                websiteView.setText(truncatedWebsiteString);
                websiteView.setOnClickListener(new WebsiteClickListener());
            } else {
                websiteView.setVisibility(View.GONE);
                websiteLabel.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(localData.getSymbolicPrice())) {
                // The price must be a plain integer string, or parseInt throws
                // NumberFormatException. A value of "3" passes 3 to buildDollarSigns.
                int priceInt = Integer.parseInt(localData.getSymbolicPrice());
                String symbolicPrice = LocalDataUtils.buildDollarSigns(priceInt);
                symbolicPriceView.setText(symbolicPrice);
            } else {
                // Without a price only the dot separator is hidden; the price view keeps its
                // layout text.
                dotSeparatorView.setVisibility(View.GONE);
            }
            // Today's hours and each weekday row go through the same formatHours call.
            hoursView.setText(LocalDataUtils.formatHours(localData.getHours()));
            mondayHoursView.setText(LocalDataUtils.formatHours(localData.getMonHours()));
            tuesdayHoursView.setText(LocalDataUtils.formatHours(localData.getTueHours()));
            wednesdayHoursView.setText(LocalDataUtils.formatHours(localData.getWedHours()));
            thursdayHoursView.setText(LocalDataUtils.formatHours(localData.getThuHours()));
            fridayHoursView.setText(LocalDataUtils.formatHours(localData.getFriHours()));
            saturdayHoursView.setText(LocalDataUtils.formatHours(localData.getSatHours()));
            sundayHoursView.setText(LocalDataUtils.formatHours(localData.getSunHours()));

            //if no hours available
            if(localData.getHours() == null) {
                hoursLabel.setVisibility(View.GONE);
                hoursView.setVisibility(View.GONE);
                hoursToggle.setVisibility(View.GONE);
                todayHoursLabel.setVisibility(View.GONE);
            }

            // All three buttons are hidden first, then each is shown again only when its data
            // exists, and it is added to buttonList in the order call, directions, menu.
            callButton.setVisibility(View.GONE);
            directionsButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);

            ArrayList<TextView> buttonList = new ArrayList<TextView>();
            if (!TextUtils.isEmpty(localData.getPhone())) {
                buttonList.add(callButton);
                callButton.setOnClickListener(new DialClickListener());
                callButton.setVisibility(View.VISIBLE);
            }

            // The button appears only when both coordinates exist, but DirectionsClickListener
            // builds its query from the address and city instead.
            if (!TextUtils.isEmpty(localData.getLat()) && !TextUtils.isEmpty(localData.getLong())) {
                buttonList.add(directionsButton);
                directionsButton.setOnClickListener(new DirectionsClickListener());
                directionsButton.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(localData.getMenuUrl())) {
                buttonList.add(menuButton);
                menuButton.setOnClickListener(new MenuClickListener());
                menuButton.setVisibility(View.VISIBLE);
            }

            // eliminate padding for first added button
            for(int i = 0; i < buttonList.size(); i++) {
                TextView b = buttonList.get(i);
                if (i == 0) {
                    b.setPadding(0, 0, 0, 0);
                } else {
                    b.setPadding(5, 0, 0, 0);
                }
            }
            // REVIEWS
            if ("yahoo".equals(localData.getReviewSource())) {
                viewMoreView.setVisibility(View.GONE);
            } else if ("yelp".equals(localData.getReviewSource())) {
                viewMoreView.setOnClickListener(new ReadMoreClickListener());
            }
        }
        return rootView;
    }

    ;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    //Hours toggle listener
    private final class HoursToggleListener implements View.OnClickListener {
        public void onClick(View v) {
            if (expanded) {
                hoursFullContainer.setVisibility(View.GONE);
                AnimationSet t = new AnimationSet(true);
                t.setFillAfter(true);
                t.setFillEnabled(true);

                RotateAnimation animation = null;
                // expanded still holds the old state here, because it is flipped only after the
                // animation starts. So in this branch the arrow turns from -180 back to 0.
                animation = new RotateAnimation(expanded ? -180 : 0, expanded ? 0 : -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300);
                animation.setFillAfter(true);
                t.addAnimation(animation);
                hoursToggle.startAnimation(t);
            } else {
                hoursFullContainer.setVisibility(View.VISIBLE);
                AnimationSet t = new AnimationSet(true);
                t.setFillAfter(true);
                t.setFillEnabled(true);

                RotateAnimation animation = null;
                animation = new RotateAnimation(expanded ? -180 : 0, expanded ? 0 : -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300);
                animation.setFillAfter(true);
                t.addAnimation(animation);
                hoursToggle.startAnimation(t);
            }
            // Flipping last is what makes the ternaries above read the state from before this tap.
            expanded = !expanded;
        }

    }

    //Directions Click listener
    private final class DirectionsClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(localData.getAddress()) && !TextUtils.isEmpty(localData.getCity())) {
                String uri = "http://maps.google.com/?q=" + localData.getAddress() + "," + localData.getCity();
                BrowserUtils.openUrl(getActivity().getApplicationContext(), uri);
            }
        }
    }

    //CAll Click listener
    private final class DialClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent sendIntent = new Intent(Intent.ACTION_DIAL);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(localData.getPhone())) {
                sendIntent.setData(Uri.parse("tel:" + localData.getPhone()));
                // The click can arrive after the fragment is detached or while its activity is
                // closing; in either case the dial is skipped.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().getApplicationContext().startActivity(sendIntent);
                }
            }
        }
    }

    //Website click listener
    private final class WebsiteClickListener implements View.OnClickListener {
        /**
         * Opens the full, untruncated website through BrowserUtils with the hosting activity.
         */
        public void onClick(View v) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(localData.getWebsite())) {
                BrowserUtils.openInBrowser(getActivity(), localData.getWebsite(), null, null);
            }
        }
    }

    //Menu click listener
    private final class MenuClickListener implements View.OnClickListener {
        /**
         * The listener is attached only when a menu URL exists. If the URL is empty by the time of
         * the click, the button hides itself instead.
         */
        public void onClick(View v) {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!TextUtils.isEmpty(localData.getMenuUrl())) {
                BrowserUtils.openInBrowser(getActivity(), localData.getMenuUrl(), null, null);
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the review source's read-more link, passing "sch_local_screen" as the last argument.
     * If there is no link, the view hides itself.
     */
    private final class ReadMoreClickListener implements View.OnClickListener {
        public void onClick(View v) {
            if (!TextUtils.isEmpty(localData.getReadMore())) {
                String attributionLink = localData.getReadMore();
                BrowserUtils.openInBrowser(getActivity(), attributionLink, null, "sch_local_screen");
            } else {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the two-argument callback applies the image; the single-argument one ignores its
     * drawable. The two-argument callback is synchronized on this listener object.
     */
    private IImageLoadListener imageLoadListener = new IImageLoadListener() {

        @Override
        public void onImageReady(Drawable resultImage) {
            return;
        }

        @Override
        public synchronized void onImageReady(Drawable resultImage, Uri uri) {
            // A null uri or drawable leaves the layout's default image in place.
            if(uri != null && resultImage != null) {
                detailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                detailImage.setImageDrawable(resultImage);
            }
        }

    };

    /**
     * Hands the item back to the calling activity as RESULT_OK under the same "localdataitem" key
     * used for the arguments, then closes the activity.
     */
    private final class ShareClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent i = new Intent();
            i.putExtra("localdataitem", localData);
            getActivity().setResult(Activity.RESULT_OK, i);
            getActivity().finish();
        }
    }

    /**
     * Makes the header image move at a slower speed than the content and switches the action bar
     * background at the point where the image passes under the bar.
     */
    private final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener{
        public void onScrollChanged(){
            int scrollY = scrollView.getScrollY(); //for verticalScrollView
            // The view tree observer can report scroll changes when this scroll view has not
            // moved; those calls are skipped.
            if(scrollY == lastScrollY) {
                return;
            }
            lastScrollY = scrollY;

            // With a 600-pixel image and a 150-pixel action bar, the bar turns black once scrollY
            // reaches 450 and goes back to transparent below that.
            if(scrollY >= detailImage.getHeight() - getActivity().getActionBar().getHeight()) {
                getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.yssdk_black_background));
            } else {
                getActivity().getActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.yssdk_transparent_background));
            }
            // Moving the image up by 40% of the scroll gives the parallax effect. At scrollY 100
            // the image shifts up 40 pixels while the content moves 100.
            double translationY = -scrollY * 0.4;
            detailImage.setTranslationY((float)translationY);
        }
    }
}
