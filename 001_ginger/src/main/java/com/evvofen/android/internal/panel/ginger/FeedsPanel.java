/*
 * Shows a list of feed articles for a chosen section, with a section dropdown, a second copy of
 * the header that slides in while the list is dragged, pull-to-refresh, and full-size views for
 * offline or failed loads. Lifecycle callbacks drive loading. onResume calls displayContent, which
 * first loads sections, then articles for the chosen section, and calls itself again after each
 * successful load until both are present and the rows can be set. Rows are built in getViewItem
 * and getViewForFeed, which fetch thumbnails through a DataLoader into a per-session cache that
 * releaseResources empties on pause. When iAdsOn is set, ad placeholder views are requested
 * alongside the articles and spliced into the list at growing positions once every remaining
 * request has settled. Usage flags and a start time collected between onResume and onPause are
 * reported as one summary on pause.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.analytics.SplunkAlert;
import com.evvofen.android.bi.BIEvents;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.ads.AdProperties;
import com.evvofen.android.internal.ads.AdsListener;
import com.evvofen.android.internal.ads.AdsManager;
import com.evvofen.android.internal.ads.AdsRequestObject;
import com.evvofen.android.internal.controller.BroadcastUtils;
import com.evvofen.android.internal.lib.ui.roboto.TextViewRobotoBold;
import com.evvofen.android.internal.lib.ws.ContentFeedWSCallback;
import com.evvofen.android.internal.lib.ws.response.ContentFeedResult;
import com.evvofen.android.internal.lib.ws.response.objects.FeedArticle;
import com.evvofen.android.internal.lib.ws.response.objects.FeedSection;
import com.evvofen.android.internal.panel.ListViewPanel;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.theme.KBThemeProps;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.DataLoader;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.DropdownSpinner;
import com.evvofen.android.internal.view.GingerShareTextDialogListener;
import com.evvofen.android.internal.view.ShareUsingBottomSheet;
import com.evvofen.android.internal.view.cp.GingerCandidateView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Uses iListView, iItems, setItems and the row callbacks of ListViewPanel, overriding several of
 * them below, and implements the share-dialog listener so the share sheet can report back through
 * TextSharedViaApp.
 */
public class FeedsPanel extends ListViewPanel implements GingerShareTextDialogListener {

    private static final String TAG = FeedsPanel.class.getSimpleName();
    private static final boolean DBG = false;

    private Context iContext;
    /**
     * One loader shared by all rows for thumbnail downloads; each request carries its own listener
     * that knows which image view it serves.
     */
    private DataLoader iImageLoader;
    /**
     * Thumbnails that finished loading while the panel was resumed, keyed by the path the loader
     * reports back; getViewForFeed checks it before starting a download, and releaseResources
     * empties it.
     */
    private HashMap<String, BitmapDrawable> iLoadedBitmaps = new HashMap<>();
    private List<String> iLoadedBitmapsOrder = new Vector<>();
    /**
     * Image views that received a loaded thumbnail, remembered so releaseResources can strip their
     * drawables and tags on pause.
     */
    private ArrayList<ImageView> iImageViews = new ArrayList<>();
    private DropdownSpinner iSpinnerTopicName;
    /**
     * Section id copied from ContentFeedManager at each article load and matched against section
     * ids in initSpinner to restore the dropdown selection.
     */
    private int iSelectedSectionId;
    /**
     * Section whose country, lang and isRTL drive article requests and row layout; it stays null
     * until initSpinner or a dropdown pick sets it, and while null, articles are requested with
     * empty country and lang.
     */
    private FeedSection iSelectedSection;
    /**
     * Sorted sections backing the dropdown; onItemSelected and SpinnerTopicList index into it by
     * position, so its order must match what was handed to iSpinnerTopicName.
     */
    private ArrayList<FeedSection> iSpinnerList = new ArrayList<>();
    private View iLoader;
    /**
     * Thumbnail edge in pixels, from the feedImageSize dimension truncated to int; used both in
     * the image URL query and as the decode size.
     */
    private int iImageSize;
    private View iInputView;
    /**
     * Start of the current visible session, set in onResume and turned into whole seconds by
     * sendBISummary; the four BIDid flags below are reset at the same moment and set by scrolling,
     * changing category, sharing and opening an article.
     */
    private long BITimeStamp;
    private boolean BIDidScroll = false;
    private boolean BIDidChangeCategory = false;
    private boolean BIDidShare = false;
    private boolean BIDidOpenArticle = false;
    /**
     * View type ids returned by getItemViewType; they must stay below getViewTypeCount, which
     * reports 2 when ads are on.
     */
    private static final int ITEM_TYPE_FEED = 0;
    private static final int ITEM_TYPE_AD = 1;
    private AdsManager iAdsManager = null;
    /**
     * Ad slots in request order; each FeedAd starts at index -1 and gets a list position once
     * spliced in, and failed slots are removed by markAdFailure.
     */
    private ArrayList<FeedAd> iFeedAds = new ArrayList<>();
    private boolean iAdsOn = false;
    /**
     * Fixed to true, so setItemsWithAds always takes the parallel path and displayContent requests
     * the ads alongside the articles.
     */
    private final boolean LOAD_ADS_PARALLEL = true;
    /**
     * Number of ad placeholders requested by getAdsForParallelUse.
     */
    private final int PARALLEL_ADS_SIZE = 3;
    private final int PARALLEL_ADS_DELAY_TIMEOUT = 100;
    /**
     * Main-looper handler for postAdsRunnable; created in onCreate only when ads are on, and its
     * queue is emptied on pause so no late rebuild runs.
     */
    private Handler iLoadFeedWithAdsHandler = null;
    /**
     * Set once the ad-merged list has been shown, so ad callbacks arriving afterwards don't post
     * another rebuild; cleared whenever a new batch of ads is requested.
     */
    private boolean iDidDisplayAds = false;
    /**
     * Last initSpinners argument of displayContent, kept because the ad path finishes later in
     * setItemsWithAds, outside that call.
     */
    private boolean iInitSpinners = true;

    private DropdownSpinner secondarySpinner;
    private boolean iIsDelayListViewAnim;
    /**
     * Wraps the list view so a pull at the top reloads; showLoadFailure hides it and
     * resetViewsVisibilty shows it again.
     */
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Overlay copy of the header drawn above the list inside contentRoot; the touch listener
     * slides it in and out while the list is dragged.
     */
    private View headerForDynamicScroll;
    /**
     * Drag state for the overlay header: lastY is the y of the first move event of a drag, with 0
     * meaning no drag is in progress, height is the overlay panel height and currentPos the
     * overlay y when the drag began.
     */
    float lastY = 0;
    int height = 0;
    float currentPos = 0;
    /**
     * Full-size views shown in place of the list by showLoadFailure, one for no connection and one
     * for any other failure.
     */
    private View noInternetConnectionView;
    private View contentUnavailableView;

    /**
     * Position of the row bound last; a row with a larger position plays the up-from-bottom
     * animation. Starting at -1 lets row 0 animate on its first bind.
     */
    private int lastPosition = -1;

    /**
     * Keeps the context and the input view, whose window token is later passed to the share sheet.
     * Ads stay off, and the image loader and thumbnail size are prepared before any view exists.
     */
    public FeedsPanel(Context context, View inputView) {
        super(context);
        iContext = context;
        iAdsOn = false;
        iInputView = inputView;
        iImageLoader = new DataLoader(context);
        iImageSize = (int) context.getResources().getDimension(R.dimen.feedImageSize);
    }

    @Override
    public View onCreate(Bundle savedInstanceState) {
        // When ads are on, the ads manager is started and the handler for postAdsRunnable is bound
        // to the main looper, so delayed rebuilds run on the UI thread.
        if (iAdsOn) {
            iAdsManager.onStartUsing();
            iLoadFeedWithAdsHandler = new Handler(iContext.getMainLooper());
        }
        // The superclass returns the list container as parentView; its parent is read below as the
        // panel that hosts everything.
        View parentView = super.onCreate(savedInstanceState);
        // setting list-view divider
        ColorDrawable divColor = new ColorDrawable(0xffeeeeee);
        // Two-pixel light-grey dividers between rows and no vertical scroll bar.
        this.iListView.setDivider(divColor);
        this.iListView.setDividerHeight(2);
        this.iListView.setVerticalScrollBarEnabled(false);

        setListViewScrollListener();

        setListViewTouchListener();
        // creating the views
        iLoader = addLoaderToView(parentView);
        // Read before setSwipeToRefresh, which detaches parentView from this same parent and adds
        // the refresh wrapper in its place.
        ViewGroup panel = (ViewGroup) parentView.getParent();

        setSwipeToRefresh(parentView);

        // Both lookup tables must exist before any row binds or initSpinner sorts sections.
        createImagesResourceList();
        createSectionsWeight();
        // A FrameLayout draws children in the order they are added, so the overlay header and the
        // two failure views sit above the list.
        FrameLayout contentRoot = new FrameLayout(this.iContext);
        headerForDynamicScroll = getLayoutInflater().inflate(R.layout.feeds_panel, null);
        View panelHeaderForDynamicScroll = headerForDynamicScroll.findViewById(R.id.panel);
        KBThemeProps themeProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);
        panelHeaderForDynamicScroll.setBackgroundColor(themeProps.getColor("emojisTopPanel"));
        contentRoot.addView(panel);
        contentRoot.addView(headerForDynamicScroll);
        // Needs both headerForDynamicScroll and iSpinnerTopicName in place, since the overlay
        // spinner reads the main one's text and forwards its clicks to it.
        setSecondaryDynamicHeader();
        headerForDynamicScroll.setVisibility(View.INVISIBLE);

        // Both failure views start hidden; showLoadFailure reveals one of them and
        // resetViewsVisibilty hides them again.
        noInternetConnectionView = getLayoutInflater().inflate(R.layout.feeds_no_intenet_connection_layout, null);
        noInternetConnectionView.setVisibility(View.INVISIBLE);

        contentUnavailableView = getLayoutInflater().inflate(R.layout.feeds_content_unavailable_layout, null);
        contentUnavailableView.setVisibility(View.INVISIBLE);

        contentRoot.addView(noInternetConnectionView);
        contentRoot.addView(contentUnavailableView);
        return contentRoot;
    }

    /**
     * Slides the overlay header with the finger. The first move event of a drag starts tracking,
     * later moves make the header follow the finger, and lifting the finger snaps it fully in or
     * out.
     */
    private void setListViewTouchListener() {
        this.iListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A lastY of 0 marks the first move of a drag: the overlay is shown, its panel
                    // height measured and its start y saved, and any open dropdown is closed.
                    if (lastY == 0) {
                        lastY = event.getY();
                        headerForDynamicScroll.setVisibility(View.VISIBLE);
                        View panelHeaderForDynamicScroll = headerForDynamicScroll.findViewById(R.id.panel);
                        height = panelHeaderForDynamicScroll.getHeight();
                        currentPos = headerForDynamicScroll.getY();
                        if (iSpinnerTopicName != null) {
                            iSpinnerTopicName.dismissList();
                        }
                    } else {
                        // The overlay follows the finger but stays between fully hidden (-height)
                        // and fully shown (0). Example with height 120 and currentPos 0: a drag of
                        // -50 gives -50, +30 gives 0, and -200 gives -120.
                        float deltaY = event.getY() - lastY;
                        float newPos = currentPos + deltaY;
                        float clampedPos = Math.min(0, newPos);
                        clampedPos = Math.max(-height, clampedPos);
                        headerForDynamicScroll.setY((int)clampedPos);
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A finger that ends below its start point (a downward drag) reveals the
                    // overlay; otherwise the overlay is hidden and moved up by its height.
                    // Resetting lastY to 0 makes the next move start a new drag.
                    if (lastY != 0) {
                        if (lastY < event.getY()) {
                            headerForDynamicScroll.animate().translationY(0).setDuration(200);
                        } else {
                            headerForDynamicScroll.setVisibility(View.INVISIBLE);
                            headerForDynamicScroll.animate().translationY(-height).setDuration(200);
                        }
                        lastY = 0;
                    }
                }

                // Returning false leaves the event to the list view, so normal scrolling still
                // happens.
                return false;
            }
        });
    }

    /**
     * Hides the overlay whenever the list rests at its very top, where the real header is on
     * screen, and notes for the summary that the user scrolled.
     */
    private void setListViewScrollListener() {
       this.iListView.setOnScrollListener(new AbsListView.OnScrollListener() {
           @Override
           public void onScrollStateChanged(AbsListView view, int scrollState) {
               View childAt = iListView.getChildAt(0);
               // An empty list counts as top 0, so the overlay is hidden in that case too.
               if ((childAt != null ? childAt.getTop() : 0) == 0) {
                   if (headerForDynamicScroll != null) {
                       headerForDynamicScroll.setVisibility(View.INVISIBLE);
                   }
               }
               // Only the touch-scroll state sets the scroll flag.
               if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                   BIDidScroll = true;
               }
           }

           @Override
           public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
               // Checked on every scroll callback while row 0 is visible; the overlay is hidden
               // once row 0's y is exactly 0.
               if (firstVisibleItem == 0) {
                   // check if we reached the top of the list
                   if (iListView != null && iListView.getChildAt(0) != null) {
                       float y = iListView.getChildAt(0).getY();
                       if (y == 0) {
                           headerForDynamicScroll.setVisibility(View.INVISIBLE);
                       }
                   }
               }
            }
        });
    }

    /**
     * Sets up the spinner inside the overlay header as a second trigger for the main dropdown, so
     * the section can be changed while the real header is scrolled away.
     */
    private void setSecondaryDynamicHeader() {
        secondarySpinner = (DropdownSpinner) headerForDynamicScroll.findViewById(R.id.spinnerTopicName);
        secondarySpinner.setTextSize(Utils.getDpsFromPixels(iContext, iContext.getResources().getDimension(R.dimen.feed_header_text_size)));
        // The text is copied from the main spinner, falling back to the manager's stored section
        // name when that is empty.
        String selectedSection = (String) iSpinnerTopicName.getText();
        if (Utils.isEmpty(selectedSection)) {
            selectedSection = ContentFeedManager.getInstance().getSelectedSectionName();
        }

        secondarySpinner.setText(selectedSection);
        secondarySpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is opened by the main spinner but anchored to the overlay spinner for
                // this one click; the anchor is then cleared so it does not stay on the overlay.
                iSpinnerTopicName.setPWAnchorView(secondarySpinner);
                iSpinnerTopicName.performClick();
                iSpinnerTopicName.clearPWAnchorView();
            }
        });

        secondarySpinner.setSoundEffectsEnabled(false);

        View imageViewSpinner = headerForDynamicScroll.findViewById(R.id.imageView1);
        imageViewSpinner.setSoundEffectsEnabled(false);
        // The image view beside the overlay spinner opens the same popup in the same way.
        imageViewSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSpinnerTopicName.setPWAnchorView(secondarySpinner);
                iSpinnerTopicName.performClick();
                iSpinnerTopicName.clearPWAnchorView();
            }
        });

        // A clickable panel consumes taps on the overlay, so they don't reach the list rows
        // beneath it.
        headerForDynamicScroll.findViewById(R.id.panel).setClickable(true);
    }

    /**
     * Reparents parentView into a new SwipeRefreshLayout and puts that wrapper back into
     * parentView's former parent.
     */
    private void setSwipeToRefresh(View parentView) {
        int index = ViewUtils.getChildIndex(parentView);
        ViewGroup panelParent = null;
        // parentView is removed from its parent before it is wrapped, because a view can't be
        // added to a second parent.
        if (index != -1) {
            panelParent = (ViewGroup) parentView.getParent();
            panelParent.removeView(parentView);
        }
        swipeToRefresh = new SwipeRefreshLayout(iContext);
        swipeToRefresh.addView(parentView);

        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 100 ms after the pull. Clearing the articles forces
                // displayContent into its article-loading branch, and false keeps the dropdown as
                // it is.
                swipeToRefresh.postDelayed(() -> {
                    ContentFeedManager.getInstance().clearArticles();
                    displayContent(false);
                }, 100);
            }
        });

        swipeToRefresh.setColorSchemeResources(R.color.swipe_to_refresh_1, R.color.swipe_to_refresh_2,
                R.color.swipe_to_refresh_3, R.color.swipe_to_refresh_4);
        // Any touch on the wrapper closes an open dropdown; returning false lets the refresh
        // gesture carry on.
        swipeToRefresh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (iSpinnerTopicName != null) {
                    iSpinnerTopicName.dismissList();
                }
                return false;
            }
        });

        // Pull distance needed to trigger a refresh: 20 dp in landscape and 30 dp in portrait,
        // converted to pixels.
        int trigger = 0;
        if (Utils.isLandsacpeMode(iContext)) {
            trigger = Utils.getPixelsFromDps(iContext, 20);
        } else {
            trigger = Utils.getPixelsFromDps(iContext, 30);
        }
        swipeToRefresh.setDistanceToTriggerSync(trigger);
        // The former parent gets a white background and the wrapper as its new child.
        panelParent.setBackgroundColor(0xFFFFFFFF);
        panelParent.addView(swipeToRefresh);
    }

    /**
     * Builds the list header: the themed panel, the main section dropdown and its image trigger.
     * The selection listener updates ContentFeedManager, iSelectedSection and the overlay text,
     * then reports the choice.
     */
    @Override
    protected View getHeaderView() {
        View header = getLayoutInflater().inflate(R.layout.feeds_panel, null);

        View panel = header.findViewById(R.id.panel);
        KBThemeProps themeProps = ThemeProvider.getSelectedKeyboardThemeProps(iContext);
        panel.setBackgroundColor(themeProps.getColor("emojisTopPanel"));

        iSpinnerTopicName = (DropdownSpinner) header.findViewById(R.id.spinnerTopicName);

        ViewUtils.setBackground(iSpinnerTopicName, iContext.getResources().getDrawable(R.drawable.btn_general_ginger_dark));
        iSpinnerTopicName.setTextSize(Utils.getDpsFromPixels(iContext, iContext.getResources().getDimension(R.dimen.feed_header_text_size)));
        // The initial text comes from the manager; the overlay spinner is updated as well if it
        // already exists.
        String selectedSection = ContentFeedManager.getInstance().getSelectedSectionName();
        iSpinnerTopicName.setText(selectedSection);
        if (secondarySpinner != null) {
            secondarySpinner.setText(selectedSection);
        }

        View imageViewSpinner = header.findViewById(R.id.imageView1);
        imageViewSpinner.setSoundEffectsEnabled(false);
        imageViewSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iSpinnerTopicName.performClick();
            }
        });

        iSpinnerTopicName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // position indexes iSpinnerList, so the dropdown must have been filled from that
                // list by initSpinner.
                ContentFeedManager.getInstance().setSelectedSectionId(iSpinnerList.get(position).id);
                ContentFeedManager.getInstance().setSelectedSectionName(iSpinnerList.get(position).name);
                iSelectedSection = iSpinnerList.get(position);
                // A reload starts only when the manager reports no loaded articles; false keeps
                // the dropdown from being rebuilt in the middle of a selection.
                if (!ContentFeedManager.getInstance().articlesLoaded()) {
                    displayContent(false);
                }
                // The overlay mirrors the new choice and is hidden, since its popup has just been
                // used.
                secondarySpinner.setText(iSpinnerTopicName.getText());
                headerForDynamicScroll.setVisibility(View.INVISIBLE);
                String categoryName = iSpinnerList.get(position).name;
                // The category name goes to both event channels, and the category flag is set for
                // the session summary.
                BIEvents.sendFeedContentCategorySelection(categoryName);
                BIDidChangeCategory = true;
                GingerAnalytics.getInstance().sendEvent("SpeedDialContentFeed",
                        "ChooseCategory", categoryName, null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        return header;
    }

    /**
     * Refreshes the adapter so that getCount, which reports 0 until isStarted is true, now exposes
     * the items.
     */
    @Override
    public void onStart() {
        super.onStart();
        notifyDataSetChanged();
    }

    /**
     * Starts a new usage session (flags cleared, timestamp taken), restores the normal views after
     * any earlier failure, and loads content with the dropdown rebuilt.
     */
    @Override
    public void onResume() {
        super.onResume();
        iIsDelayListViewAnim = true;
        BIDidScroll = false;
        BIDidChangeCategory = false;
        BIDidOpenArticle = false;
        BIDidShare = false;
        BITimeStamp = System.currentTimeMillis();

        resetViewsVisibilty();
        displayContent(true);
    }

    /**
     * Reports the session, closes the dropdown, drops thumbnails and cancels any pending ad
     * rebuild. The async callbacks check isResumed before touching views.
     */
    @Override
    public void onPause() {
        super.onPause();

        sendBISummary();

        if (iSpinnerTopicName != null)
            iSpinnerTopicName.dismissList();

        releaseResources();

        if (iLoadFeedWithAdsHandler != null) {
            iLoadFeedWithAdsHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Session length in whole seconds by integer division, so 65,400 ms gives 65; it is sent
     * together with the four flags.
     */
    private void sendBISummary() {
        long interactionLength = (System.currentTimeMillis() - BITimeStamp) / 1000;
        BIEvents.sendFeedContentSummary((int) interactionLength,
                BIDidChangeCategory, BIDidScroll, BIDidOpenArticle, BIDidShare);
    }

    /**
     * Undoes showLoadFailure: the list and its wrapper become visible, while the overlay and both
     * failure views are hidden.
     */
    private void resetViewsVisibilty() {
        swipeToRefresh.setVisibility(View.VISIBLE);
        iListView.setVisibility(View.VISIBLE);
        headerForDynamicScroll.setVisibility(View.INVISIBLE);
        noInternetConnectionView.setVisibility(View.INVISIBLE);
        contentUnavailableView.setVisibility(View.INVISIBLE);
    }

    /**
     * Clearing the manager's articles means the next onResume loads them again instead of reusing
     * them.
     */
    @Override
    public void onStop() {
        super.onStop();
        notifyDataSetChanged();

        ContentFeedManager.getInstance().clearArticles();
    }

    /**
     * Pairs with onStartUsing in onCreate; both run only when ads are on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (iAdsOn) {
            iAdsManager.onStopUsing();
        }
    }

    /**
     * Detaches drawables and clears tags on every image view that got a thumbnail, then empties
     * the cache. With the tags cleared, rebinding a row starts a fresh load.
     */
    private void releaseResources() {
        for (ImageView im : iImageViews) {
            im.setImageDrawable(null);
            im.setTag(null);
        }

        iImageViews.clear();

        iLoadedBitmaps.clear();
        iLoadedBitmapsOrder.clear();
    }

    /**
     * Builds a row according to its view type. Feed rows go to getViewForFeed, and ad rows return
     * the prepared view of the FeedAd placed at this position, or null if there is none.
     */
    @Override
    protected View getViewItem(View view, Object item, int position) {
        View v = null;
        switch (getItemViewType(position)) {
            case ITEM_TYPE_FEED:
                // a recycled ad view has different children, so it can't be reused for a feed item
                if (view != null) {
                    Object tag = view.getTag();
                    if (tag instanceof String && ((String) tag).equals("ad")) {
                        view = null;
                    }
                }
                v = getViewForFeed(view, item, position);
                break;
            case ITEM_TYPE_AD:
                v = getAdFromIndex(position);
                break;
        }

        // getViewForFeed has already animated the row and set lastPosition to position, so for
        // feed rows this check fails and only ad rows animate here.
        if (position > lastPosition) {
            if (v != null) {
                Animation animation = AnimationUtils.loadAnimation(iContext, R.anim.up_from_bottom);
                animation.setStartOffset(0);
                v.startAnimation(animation);
            }
        }
        // Because this stores the last bound position rather than the highest one, scrolling back
        // up and then down again animates the rows once more.
        lastPosition = position;
        return v;
    }

    /**
     * Binds a FeedArticle to a reused or new row: texts, channel icon, share button and thumbnail.
     */
    private View getViewForFeed(View view, Object item, int position) {
        final FeedArticle feedArticle = (FeedArticle) item;

        if (view == null) {
            // The layout direction is fixed when the row is inflated: the RTL layout is used when
            // the selected section is RTL.
            if (iSelectedSection != null && iSelectedSection.isRTL) {
                view = getLayoutInflater().inflate(R.layout.feed_item_rtl, null);
            } else {
                view = getLayoutInflater().inflate(R.layout.feed_item, null);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The article is read from the row's tag at click time, so a recycled row
                    // opens whatever it now shows. If dismissList returns true, the tap only
                    // closes the dropdown.
                    if (iSpinnerTopicName == null || !iSpinnerTopicName.dismissList()) {
                        BIEvents.sendSelectArticleFromFeed(GingerCandidateView.iPackageName);
                        BIDidOpenArticle = true;
                        FeedArticle fa = (FeedArticle) view.getTag();
                        BroadcastUtils.sendOpenWebBrowserDialog(iContext, fa.link, fa.title);
                    }
                }
            });
        }

        final ImageView imageFeed = (ImageView) view.findViewById(R.id.imageFeed);
        ImageView share = (ImageView) view.findViewById(R.id.btnShare);
        TextViewRobotoBold lblFeedSubject = (TextViewRobotoBold) view.findViewById(R.id.lblFeedSubject);
        // Text sizes are reapplied on every bind, taken from dimension resources converted to dp.
        lblFeedSubject.setTextSize(Utils.getDpsFromPixels(iContext, iContext.getResources().getDimension(R.dimen.feed_item_title_size)));
        lblFeedSubject.setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL);
        TextView lblFeedText = (TextView) view.findViewById(R.id.lblFeedText);
        lblFeedText.setTextSize(Utils.getDpsFromPixels(iContext, iContext.getResources().getDimension(R.dimen.feed_item_text_size)));
        View channelicon = view.findViewById(R.id.channelIcon);
        lblFeedSubject.setText(feedArticle.title);
        lblFeedText.setText(feedArticle.text);
        view.setTag(item);

        setChannelIcon(channelicon, feedArticle.source);
        // The row and the share button both carry the article, which the click listener and
        // iOnShare read back.
        view.setTag(feedArticle);
        share.setTag(feedArticle);
        share.setOnClickListener(iOnShare);
        // Cleared first so a recycled row doesn't briefly show the previous article's picture.
        imageFeed.setImageDrawable(null);

        if (feedArticle.img != null) {
            // The size query makes each size a separate cache key; with an img ending in a.jpg and
            // iImageSize 96, the key ends in a.jpg?width=96&height=96.
            final String imageUrl = feedArticle.img + "?width=" + iImageSize + "&height=" + iImageSize;
            BitmapDrawable cachedDrawable = iLoadedBitmaps.get(imageUrl);
            // On a cache hit the image is shown at once, without a load.
            if (cachedDrawable != null) {
                imageFeed.setVisibility(View.VISIBLE);
                imageFeed.setTag(imageUrl);
                imageFeed.setImageDrawable(cachedDrawable);
            } else {
                // A load starts only when the view isn't already tagged with this URL, so
                // rebinding the same row while its image is pending doesn't start a second
                // request. The tag also records which image the view currently wants.
                if (imageFeed.getTag() == null || !imageFeed.getTag().equals(imageUrl)) {
                    imageFeed.setTag(imageUrl);
                    imageFeed.setImageDrawable(null);
                    imageFeed.setVisibility(View.INVISIBLE);

                    DataLoader.ImageLoaderListener imageLoaderListener = new DataLoader.ImageLoaderListener() {
                        @Override
                        public void onDataLoadFailure(String imagePath, Throwable throwable) {
                            // Failures touch the view only while the panel is resumed.
                            if (isResumed()) {
                                imageFeed.setImageDrawable(null);
                            }
                        }

                        @Override
                        public void onImageLoaded(String path, BitmapDrawable bitmap) {
                            // A bitmap arriving after pause is recycled instead of cached, since
                            // releaseResources has already emptied the cache.
                            if (!isResumed()) {
                                if (!bitmap.getBitmap().isRecycled()) {
                                    bitmap.getBitmap().recycle();
                                }
                            } else {
                                iLoadedBitmaps.put(path, bitmap);
                                // The image is shown only if the view still wants this path,
                                // because a recycled view may by now be tagged with another
                                // article's URL. The bitmap is cached either way.
                                if (imageFeed.getTag() != null && imageFeed.getTag().equals(path)) {
                                    imageFeed.setImageDrawable(bitmap);
                                    imageFeed.setVisibility(View.VISIBLE);
                                    imageFeed.startAnimation(AnimationUtils.loadAnimation(iContext, android.R.anim.fade_in));
                                    iImageViews.add(imageFeed);
                                }
                                iLoadedBitmapsOrder.add(path);
                            }
                        }

                        @Override
                        public void onImageDecodeFailure(String imagePath) {
                            // A decode failure also clears the tag, so a later bind retries the
                            // load.
                            if (isResumed()) {
                                imageFeed.setImageDrawable(null);
                                imageFeed.setTag(null);
                            }
                        }
                    };

                    // The decode size matches the size requested in the URL.
                    imageLoaderListener.setRequiredSize(iImageSize, iImageSize, false);
                    iImageLoader.load(imageUrl, imageLoaderListener);
                }
            }
        }

        // Feed rows animate here and record lastPosition before returning to getViewItem.
        if (position > lastPosition) {
            //We're scrolling down, we care about bottom to top animation
            if (view != null) {
                Animation animation = AnimationUtils.loadAnimation(iContext, R.anim.up_from_bottom);
                animation.setStartOffset(0);
                view.startAnimation(animation);
            }
        }
        lastPosition = position;
        return view;
    }

    /**
     * Picks the source's icon by the hash of its name; sources missing from the table get the
     * default icon. Because the table is keyed by hashCode, names with equal hashes share one
     * entry.
     */
    private void setChannelIcon(View channelIcon, String source) {
        Integer resId = imageResourceList.get(source.hashCode());
        if (resId == null) {
            resId = imageResourceList.get("default".hashCode());
        }

        channelIcon.setBackgroundResource(resId);
    }

    /**
     * Drops the thumbnail when the superclass releases a row; rows without an imageFeed view pass
     * the null check untouched.
     */
    @Override
    protected void releaseViewItem(View view) {
        ImageView imageFeed = (ImageView) view.findViewById(R.id.imageFeed);
        if (imageFeed != null) {
            imageFeed.setImageDrawable(null);
        }
    }

    /**
     * Advances the load state by one step and calls itself again after each success. With no
     * sections yet it loads sections; with sections but no articles it loads articles for
     * iSelectedSection; with both present it shows them. A cold start therefore runs
     * displayContent, loadSections, displayContent, loadArticles, displayContent, setItems.
     */
    public void displayContent(boolean initSpinners) {
        iInitSpinners = initSpinners;
        final ContentFeedManager contentFeedManager = ContentFeedManager.getInstance();
        if (!contentFeedManager.sectionsLoaded()) {
            clearList();
            showLoader();
            final long startTime = System.currentTimeMillis();

            contentFeedManager.loadSections(new ContentFeedWSCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Results arriving after pause are ignored; a successful load calls this
                    // method again with the same initSpinners flag.
                    if (isResumed()) {
                        long loadingTime = System.currentTimeMillis() - startTime;

                        ContentFeedResult feedResult = (ContentFeedResult) result;
                        if (feedResult.success) {
                            displayContent(initSpinners);
                        } else {
                            showLoadFailure(null);
                        }
                        notifyParent();
                    }
                }

                @Override
                public void onLoad(boolean startLoad) {
                }

                // A failure shows the offline or content-unavailable view.
                @Override
                public void onFailure(Throwable error) {
                    showLoadFailure(error);
                    notifyParent();
                }

                @Override
                public void onCancelled() {
                }
            });
        } else {
            // Empty country and lang are sent while no section object has been chosen, for example
            // on the first load, before initSpinner has run.
            String country = "";
            String lang = "";
            iSelectedSectionId = contentFeedManager.getSelectedSectionId();
            if (iSelectedSection != null) {
                country = iSelectedSection.country;
                lang = iSelectedSection.lang;
            }

            if (!contentFeedManager.articlesLoaded()) {
                clearList();
                showLoader();
                final long startTime = System.currentTimeMillis();
                contentFeedManager.loadArticles(country, lang, iSelectedSectionId, new ContentFeedWSCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        if (isResumed()) {
                            long loadingTime = System.currentTimeMillis() - startTime;

                            ContentFeedResult feedResult = (ContentFeedResult) result;
                            if (feedResult.success) {
                                // With ads on, if any ad slot is still pending, postAdsRunnable is
                                // scheduled 100 ms later and shows the list with whatever ads are
                                // ready then; the ad callbacks may replace it with an immediate
                                // post. The parent is not notified on this path.
                                if (iAdsOn) {
                                    if (!isAdsLoaded()) {
                                        iLoadFeedWithAdsHandler.postDelayed(postAdsRunnable, 100);
                                        return;
                                    } else {
                                        ArrayList<FeedArticle> items = contentFeedManager.getArticles();
                                        setItemsWithAds(items);
                                    }
                                } else {
                                    // Without ads the method calls itself again and reaches the
                                    // display branch.
                                    displayContent(initSpinners);
                                }
                            } else {
                                showLoadFailure(null);
                            }
                            notifyParent();
                        }
                    }

                    @Override
                    public void onLoad(boolean startLoad) {
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        showLoadFailure(error);
                        notifyParent();
                    }

                    @Override
                    public void onCancelled() {
                    }
                });

                // Ad requests start right after the article request, so both load at the same
                // time.
                if (iAdsOn) {
                    if (LOAD_ADS_PARALLEL) {
                        getAdsForParallelUse();
                    }
                }
            } else {
                ArrayList<FeedArticle> items = contentFeedManager.getArticles();

                if (iAdsOn) {
                }

                // With ads on but still pending, nothing is shown here; the ad callbacks or
                // postAdsRunnable finish the display.
                if (!iAdsOn || isAdsLoaded()) {
                    hideLoader();
                    if (initSpinners) {
                        initSpinner();
                    }

                    setItems(items);
                    // Stopping the refresh indicator is posted to the wrapper's queue rather than
                    // called directly.
                    swipeToRefresh.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeToRefresh.setRefreshing(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * Asks the PanelGroup parent to refresh this panel, but only while resumed; getParent must
     * return a PanelGroup.
     */
    protected void notifyParent() {
        if (isResumed()) {
            ((PanelGroup) getParent()).notifyDataSetChanged(this);
        }
    }

    /**
     * Empties the list and the thumbnail cache before a new load.
     */
    private void clearList() {
        setItems(new ArrayList<FeedArticle>());
        releaseResources();
    }

    /**
     * Replaces the whole list area with one full-size message: the no-connection view when
     * NetworkUtils reports offline, otherwise the content-unavailable view. The error argument
     * plays no part in the choice.
     */
    protected void showLoadFailure(Throwable error) {
        hideLoader();
        headerForDynamicScroll.setVisibility(View.INVISIBLE);
        swipeToRefresh.setVisibility(View.INVISIBLE);
        if (!NetworkUtils.isOnline(iContext)) {
            noInternetConnectionView.setVisibility(View.VISIBLE);
        } else {
            contentUnavailableView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row taps are handled by each row's own click listener in getViewForFeed.
     */
    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Visibility is checked first so that repeated calls don't restart the fade; hideLoader below
     * works the same way.
     */
    private void showLoader() {
        if (iLoader != null) {
            if (iLoader.getVisibility() != View.VISIBLE) {
                iLoader.setVisibility(View.VISIBLE);
                iLoader.startAnimation(AnimationUtils.loadAnimation(iContext, android.R.anim.fade_in));
            }
        }
    }

    private void hideLoader() {
        if (iLoader != null) {
            if (iLoader.getVisibility() != View.INVISIBLE) {
                iLoader.setVisibility(View.INVISIBLE);
                iLoader.startAnimation(AnimationUtils.loadAnimation(iContext, android.R.anim.fade_out));
            }
        }
    }

    /**
     * Refills iSpinnerList from the manager's sections in weight order, hands it to the dropdown
     * and restores the entry whose id equals iSelectedSectionId.
     */
    private void initSpinner() {
        int selectedPosition = -1;
        ContentFeedManager contentFeedManager = ContentFeedManager.getInstance();
        iSpinnerList.clear();
        ArrayList<FeedSection> items = contentFeedManager.getSections();
        // Known names take their weight from sectionsWeight (1 to 14), unknown names take its
        // size, 14, and non-English sections subtract 14. So English News is 1, an unknown English
        // section 14, non-English News -13 and an unknown non-English section 0, which puts every
        // non-English section before every English one. The list is sorted in place, and equal
        // weights keep their order.
        Collections.sort(items, new Comparator<FeedSection>() {
            @Override
            public int compare(FeedSection o1, FeedSection o2) {
                Integer weight1 = sectionsWeight.get(o1.name);
                if (weight1 == null) {
                    weight1 = sectionsWeight.size();
                }

                Integer weight2 = sectionsWeight.get(o2.name);
                if (weight2 == null) {
                    weight2 = sectionsWeight.size();
                }

                if (!o1.lang.equals("en")) {
                    weight1 = weight1 - sectionsWeight.size(); // non-English sections sort before English ones
                }

                if (!o2.lang.equals("en")) {
                    weight2 = weight2 - sectionsWeight.size();
                }

                return (weight1 - weight2);
            }
        });

        // selectedPosition ends as the index of the last section whose id matches, or -1 if none
        // does.
        for (FeedSection item : items) {
            iSpinnerList.add(item);
            selectedPosition = item.id == iSelectedSectionId ? iSpinnerList.indexOf(item) : selectedPosition;
        }

        if (!iSpinnerList.isEmpty()) {
            iSpinnerTopicName.setItemsArray(iSpinnerList);
            // The popup height is capped at the feeds_panel_popup_size integer resource.
            iSpinnerTopicName.setVisibleItemNo(Math.min(iSpinnerList.size(), iContext.getResources().getInteger(R.integer.feeds_panel_popup_size)));
            iSpinnerTopicName.setTextSize(Utils.getDpsFromPixels(iContext, iContext.getResources().getDimension(R.dimen.feed_header_text_size)));
            iSpinnerTopicName.setItemTextSize(15);
            iSpinnerTopicName.setListItemTextColors(iContext.getResources().getColor(R.color.feed_item_text_color), iContext.getResources().getColor(R.color.feed_item_text_color_selected));

            // With no match, the dropdown and iSelectedSection keep their previous state.
            if (selectedPosition != -1) {
                iSpinnerTopicName.setSelectedPosition(selectedPosition);
                if (secondarySpinner != null) {
                    secondarySpinner.setText(iSpinnerList.get(selectedPosition).name);
                }
                iSelectedSection = iSpinnerList.get(selectedPosition);
            }
        }
    }

    /**
     * Adapter that answers count, items and drop-down rows from iSpinnerList rather than from the
     * list given to the constructor.
     */
    public class SpinnerTopicList extends ArrayAdapter<FeedSection> {

        public SpinnerTopicList(Context context, int textviewid, ArrayList<FeedSection> list) {
            super(context, textviewid, list);
        }

        @Override
        public int getCount() {
            return iSpinnerList.size();
        }

        @Override
        public long getItemId(int position) {
            return iSpinnerList.hashCode();
        }

        @Override
        public FeedSection getItem(int position) {
            return iSpinnerList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        @Override
        public View getDropDownView(final int position, View convertView,
                                    ViewGroup parent) {
            View spinView = null;
            // convertView is reused when one is given; each row shows the section name and carries
            // the section as its tag.
            if (convertView == null) {
                spinView = getLayoutInflater().inflate(R.layout.spinner_feed_item, null);
            } else {
                spinView = convertView;
            }

            TextView txtTranslationLanguage = (TextView) spinView.findViewById(R.id.lblTranslationLanguage);
            txtTranslationLanguage.setText(iSpinnerList.get(position).name);
            spinView.setTag(iSpinnerList.get(position));
            return spinView;
        }
    }

    /**
     * Channel icon drawables keyed by the hashCode of a source name, filled by
     * createImagesResourceList.
     */
    private HashMap<Integer, Integer> imageResourceList;

    /**
     * Fills the source-to-icon table. Several names share one drawable, and a later put under an
     * equal key replaces the earlier one.
     */
    private void createImagesResourceList() {
        imageResourceList = new HashMap<Integer, Integer>();
        // The default entry is the fallback that setChannelIcon uses.
        imageResourceList.put("default".hashCode(), R.drawable.channel_img_the_default);
        imageResourceList.put("ABC News".hashCode(), R.drawable.channel_img_abc);
        imageResourceList.put("Android Central".hashCode(), R.drawable.channel_img_android);
        imageResourceList.put("The Atlantic".hashCode(), R.drawable.channel_img_atlantic);
        imageResourceList.put("Autoblog".hashCode(), R.drawable.channel_img_auto_blog);
        imageResourceList.put("Autocar".hashCode(), R.drawable.channel_img_auto_car);
        imageResourceList.put("AutoExpress".hashCode(), R.drawable.channel_img_auto_express);
        imageResourceList.put("AUTOSPORT.com".hashCode(), R.drawable.channel_img_auto_sport);
        imageResourceList.put("BBC".hashCode(), R.drawable.channel_img_bbc);
        imageResourceList.put("BBC News".hashCode(), R.drawable.channel_img_bbc);
        imageResourceList.put("Bloomberg".hashCode(), R.drawable.channel_img_bloomberg);
        imageResourceList.put("Better Living Through Design".hashCode(), R.drawable.channel_img_bltd);
        imageResourceList.put("Boing Boing".hashCode(), R.drawable.channel_img_boing);
        imageResourceList.put("Business Insider".hashCode(), R.drawable.channel_img_businessinsider);
        imageResourceList.put("BuzzFeed".hashCode(), R.drawable.channel_img_buzzfeed);
        imageResourceList.put("Car and Driver".hashCode(), R.drawable.channel_img_car_and_drive);
        imageResourceList.put("CNN".hashCode(), R.drawable.channel_img_cnn);
        imageResourceList.put("Coursera".hashCode(), R.drawable.channel_img_coursera);
        imageResourceList.put("Damsel in Dior".hashCode(), R.drawable.channel_img_damsel_in_dior);
        imageResourceList.put("Dezeen".hashCode(), R.drawable.channel_img_de_zeen);
        imageResourceList.put("The Economist".hashCode(), R.drawable.channel_img_econo);
        imageResourceList.put("Entrepreneur".hashCode(), R.drawable.channel_img_entrep);
        imageResourceList.put("Fashion Squad".hashCode(), R.drawable.channel_img_fashion_squad);
        imageResourceList.put("Fashionista".hashCode(), R.drawable.channel_img_fashionista);
        imageResourceList.put("Fast Company".hashCode(), R.drawable.channel_img_fc);
        imageResourceList.put("FOX News".hashCode(), R.drawable.channel_img_fox);
        imageResourceList.put("FOX".hashCode(), R.drawable.channel_img_fox);
        imageResourceList.put("GameInformer".hashCode(), R.drawable.channel_img_game_informer);
        imageResourceList.put("GameSpot".hashCode(), R.drawable.channel_img_gamespot);
        imageResourceList.put("Gawker".hashCode(), R.drawable.channel_img_gawker);
        imageResourceList.put("Gigaom".hashCode(), R.drawable.channel_img_gigaom);
        imageResourceList.put("Gizmodo".hashCode(), R.drawable.channel_img_gizmodo);
        imageResourceList.put("GOOD".hashCode(), R.drawable.channel_img_good);
        imageResourceList.put("GQ".hashCode(), R.drawable.channel_img_gq);
        imageResourceList.put("The Guardian".hashCode(), R.drawable.channel_img_guardians);
        imageResourceList.put("Hack Education".hashCode(), R.drawable.channel_img_hack_education);
        imageResourceList.put("Highsnobiety".hashCode(), R.drawable.channel_img_high_snob);
        imageResourceList.put("IGN".hashCode(), R.drawable.channel_img_ign);
        imageResourceList.put("Inc".hashCode(), R.drawable.channel_img_inc);
        imageResourceList.put("Inside Higher Ed".hashCode(), R.drawable.channel_img_inside_h);
        imageResourceList.put("io9".hashCode(), R.drawable.channel_img_io9);
        imageResourceList.put("Jalopnik".hashCode(), R.drawable.channel_img_jalopnik);
        imageResourceList.put("Joystiq".hashCode(), R.drawable.channel_img_joystiq);
        imageResourceList.put("JUST".hashCode(), R.drawable.channel_img_just_creative);
        imageResourceList.put("The Kickstarter Blog".hashCode(), R.drawable.channel_img_kick_st_blog);
        imageResourceList.put("LA Times".hashCode(), R.drawable.channel_img_la_times);
        imageResourceList.put("Lifehacker".hashCode(), R.drawable.channel_img_lifehacker);
        imageResourceList.put("Lonely Planet".hashCode(), R.drawable.channel_img_lonelyplanet);
        imageResourceList.put("MacRumors".hashCode(), R.drawable.channel_img_macrumors);
        imageResourceList.put("NASA".hashCode(), R.drawable.channel_img_nasa);
        imageResourceList.put("New Scientist".hashCode(), R.drawable.channel_img_new_scientist);
        imageResourceList.put("National Geographic News".hashCode(), R.drawable.channel_img_ng);
        imageResourceList.put("NOTCOT".hashCode(), R.drawable.channel_img_notcot);
        imageResourceList.put("NPR".hashCode(), R.drawable.channel_img_npr);
        imageResourceList.put("The New Yorker".hashCode(), R.drawable.channel_img_ny);
        imageResourceList.put("OnStartups".hashCode(), R.drawable.channel_img_on_sturtups);
        imageResourceList.put("PlayStation.Blog".hashCode(), R.drawable.channel_img_playstation_b);
        imageResourceList.put("Popular Science".hashCode(), R.drawable.channel_img_popular_science);
        imageResourceList.put("Reuters".hashCode(), R.drawable.channel_img_reuters);
        imageResourceList.put("SeekingAlpha".hashCode(), R.drawable.channel_img_seeking_alpha);
        imageResourceList.put("Siliconera".hashCode(), R.drawable.channel_img_silconera);
        imageResourceList.put("Small Business Trends".hashCode(), R.drawable.channel_img_small_business);
        imageResourceList.put("Smashing Magazine".hashCode(), R.drawable.channel_img_smashing);
        imageResourceList.put("SPACE.com".hashCode(), R.drawable.channel_img_space);
        imageResourceList.put("TechCrunch".hashCode(), R.drawable.channel_img_tc);
        imageResourceList.put("TED".hashCode(), R.drawable.channel_img_ted);
        imageResourceList.put("TEDTalks".hashCode(), R.drawable.channel_img_ted_talks);
        imageResourceList.put("Adventure.com".hashCode(), R.drawable.channel_img_the_adventure);
        imageResourceList.put("Bleacher Report".hashCode(), R.drawable.channel_img_the_bleacherreport);
        imageResourceList.put("Design Milk".hashCode(), R.drawable.channel_img_the_designmilk);
        imageResourceList.put("ESPN".hashCode(), R.drawable.channel_img_the_espn);
        imageResourceList.put("the impossible cool".hashCode(), R.drawable.channel_img_the_i_c);
        imageResourceList.put("Mommy Points".hashCode(), R.drawable.channel_img_the_mommypoints);
        imageResourceList.put("NFL".hashCode(), R.drawable.channel_img_the_nfl);
        imageResourceList.put("The Onion".hashCode(), R.drawable.channel_img_the_onion);
        imageResourceList.put("The Points Guy".hashCode(), R.drawable.channel_img_the_pointsguy);
        imageResourceList.put("The Sartorialist".hashCode(), R.drawable.channel_img_the_sart);
        imageResourceList.put("Sky".hashCode(), R.drawable.channel_img_the_skysports);
        imageResourceList.put("Steve Blank".hashCode(), R.drawable.channel_img_the_steveblank);
        imageResourceList.put("Tnooz".hashCode(), R.drawable.channel_img_the_tnooz);
        imageResourceList.put("The Truth About Cars".hashCode(), R.drawable.channel_img_the_truth);
        imageResourceList.put("Yahoo".hashCode(), R.drawable.channel_img_the_yahoo);
        imageResourceList.put("The Huffington Post - Business".hashCode(), R.drawable.channel_img_thp);
        imageResourceList.put("The Huffington Post".hashCode(), R.drawable.channel_img_thp);
        imageResourceList.put("TIME".hashCode(), R.drawable.channel_img_time);
        imageResourceList.put("Top Gear".hashCode(), R.drawable.channel_img_top_gear);
        imageResourceList.put("Upworthy".hashCode(), R.drawable.channel_img_up_worthy);
        imageResourceList.put("USATODAY".hashCode(), R.drawable.channel_img_usa_today);
        imageResourceList.put("VentureBeat".hashCode(), R.drawable.channel_img_vb);
        imageResourceList.put("The Verge".hashCode(), R.drawable.channel_img_verge);
        imageResourceList.put("WIRED".hashCode(), R.drawable.channel_img_wired);
        imageResourceList.put("Washington Post".hashCode(), R.drawable.channel_img_wp);
        imageResourceList.put("The Wall Street Journal".hashCode(), R.drawable.channel_img_wsj);
        imageResourceList.put("Endgadget".hashCode(), R.drawable.channel_img_wsj_engadget);
        imageResourceList.put("WhoWhatWear".hashCode(), R.drawable.channel_img_www);
        imageResourceList.put("Yanko Design".hashCode(), R.drawable.channel_img_yanko_design);
        imageResourceList.put("sfgirlbybay".hashCode(), R.drawable.channel_img_sfgirlbybay);
        imageResourceList.put("Home Designing Design".hashCode(), R.drawable.channel_img_homedesigning);
        imageResourceList.put("Fresh Home".hashCode(), R.drawable.channel_img_freshhome);
        imageResourceList.put("A Beautiful Mess".hashCode(), R.drawable.channel_img_abeautifulmess);
        imageResourceList.put("Paul Graham: Essays".hashCode(), R.drawable.channel_img_aaron);
        imageResourceList.put("Lessons Learned".hashCode(), R.drawable.channel_img_lessonlearned);
        imageResourceList.put("Massively".hashCode(), R.drawable.channel_img_feedburner);
        imageResourceList.put("Rock, Paper, Shotgun".hashCode(), R.drawable.channel_img_rockpapershoygun);
        imageResourceList.put("Game Life".hashCode(), R.drawable.channel_img_wired);
        imageResourceList.put("The Escapist".hashCode(), R.drawable.channel_img_the_escapist);
        imageResourceList.put("Laughing Squid".hashCode(), R.drawable.channel_img_laughing_s);
        imageResourceList.put("Emerging Education Technologies".hashCode(), R.drawable.channel_img_emerging_ed);
        imageResourceList.put("The Chronicle of Higher Education".hashCode(), R.drawable.channel_img_chronicle);
        imageResourceList.put("Moving at the Speed of Creativity".hashCode(), R.drawable.channel_img_feedburner);
        imageResourceList.put("Free Technology for Teachers".hashCode(), R.drawable.channel_img_freetechnologyforteachers);
        imageResourceList.put("I Fucking Love Science".hashCode(), R.drawable.channel_img_scientificamerican);
        imageResourceList.put("I Fucking Love Science".hashCode(), R.drawable.channel_img_ifuckinglovescience);
        imageResourceList.put("Information Is Beautiful".hashCode(), R.drawable.channel_img_feedburner);
        imageResourceList.put("One Mile at a Time".hashCode(), R.drawable.channel_img_brandingarea);
        imageResourceList.put("The Frequent Miler".hashCode(), R.drawable.channel_img_brandingarea);
        imageResourceList.put("The Flight Deal".hashCode(), R.drawable.channel_img_theflightdeal);
        imageResourceList.put("Motor Trend".hashCode(), R.drawable.channel_img_motortrend);
        imageResourceList.put("Google Play".hashCode(), R.drawable.channel_img_googleplay);
        imageResourceList.put("Ynet".hashCode(), R.drawable.channel_img_ynet);
    }

    /**
     * Display-order weights for section names, where lower sorts first in initSpinner; the map is
     * cleared first so a second call keeps no stale names.
     */
    private void createSectionsWeight() {
        sectionsWeight.clear();
        sectionsWeight.put("News", 1);
        sectionsWeight.put("Technology", 2);
        sectionsWeight.put("Business", 3);
        sectionsWeight.put("Design", 4);
        sectionsWeight.put("Fashion", 5);
        sectionsWeight.put("Entrepreneurship", 6);
        sectionsWeight.put("Gaming", 7);
        sectionsWeight.put("Android Apps", 8);
        sectionsWeight.put("Culture", 9);
        sectionsWeight.put("Education", 10);
        sectionsWeight.put("Science", 11);
        sectionsWeight.put("Travel", 12);
        sectionsWeight.put("Sport", 13);
        sectionsWeight.put("Cars", 14);
    }

    /**
     * Share button handler. If the tap only closes an open dropdown, it stops there. Otherwise it
     * opens the share sheet for the article in the button's tag, passing the link as text and
     * theme URL, the title as subject and the input view's window token, then records the share.
     */
    private View.OnClickListener iOnShare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (iSpinnerTopicName != null && iSpinnerTopicName.dismissList()) {
                return;
            }

            FeedArticle feedItem = (FeedArticle) view.getTag();

            new ShareUsingBottomSheet.Builder(iContext)
                    .setGingerShareTextDialogListener(FeedsPanel.this)
                    .setText(feedItem.link)
                    .setSubject(feedItem.title)
                    .setThemeUrl(feedItem.link)
                    .setToken(iInputView.getWindowToken())
                    .create()
                    .show();

            BIEvents.sendFeedContentShare(GingerCandidateView.iPackageName);
            BIDidShare = true;
        }
    };

    /**
     * Filled by createSectionsWeight from onCreate; initSpinner reads both its entries and its
     * size.
     */
    private HashMap<String, Integer> sectionsWeight = new HashMap<>();

    /**
     * Posted through iLoadFeedWithAdsHandler, either 100 ms after the articles arrive or at once
     * when the last ad settles; if still resumed, it shows the current articles with ads.
     */
    Runnable postAdsRunnable = new Runnable() {
        @Override
        public void run() {
            if (isResumed()) {
                ArrayList<FeedArticle> items = ContentFeedManager.getInstance().getArticles();
                setItemsWithAds(items);
            }
        }
    };

    /**
     * Records a share with a fixed source label and an empty third value.
     */
    @Override
    public void TextSharedViaApp(String text, String link) {
        BIEvents.sendShareRequest("FeedContent", text, "");
    }

    @Override
    public void TextSharedViaAppLater() {
    }

    /**
     * Final display step on the ad path, like the display branch of displayContent but with ads
     * spliced in. iDidDisplayAds is set first, so ad callbacks arriving during or after this don't
     * queue another rebuild.
     */
    private void setItemsWithAds(ArrayList<FeedArticle> items) {
        iDidDisplayAds = true;
        hideLoader();
        if (iInitSpinners) {
            initSpinner();
        }

        if (LOAD_ADS_PARALLEL) {
            setItems(setAdsForArticlesParallel(items));
        } else {
            setItems(setAdsForArticlesDynamic(items));
        }

        swipeToRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeToRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Splices the already-requested ads into the given list, editing it in place, at positions 1,
     * 4, 8, 16 and so on, and gives each FeedAd its position so getAdFromIndex can find it.
     */
    private ArrayList<FeedArticle> setAdsForArticlesParallel(ArrayList<FeedArticle> items) {
        // clear all the ads from previous loads.
        for (int i = 0; i < items.size(); i++) {
            // Earlier ad markers are removed first; i is stepped back because a removal shifts the
            // next item into slot i.
            if (items.get(i).type.equals("ad")) {
                items.remove(i);
                i--;
            }
        }

        int numOfAdsInTheFeed = 1;
        // The first slot is 2^1 - 1 = 1. After each insertion the next slot is 2^n, where n is the
        // number of inserted ads plus one, giving 4, 8 and 16.
        double indexOfAd = Math.pow(2, numOfAdsInTheFeed) - 1; // ads go at indexes 1, 4, 8, 16...
        int j = 0;
        for (int i = 0; i < items.size(); i++) {
            if (i == indexOfAd) {
                // When the ads run out, the list is returned with the ads placed so far. Example:
                // 3 ads and 20 articles put ads at 1, 4 and 8, and the method returns on reaching
                // 16.
                if (j >= iFeedAds.size()) {
                    return items;
                }

                FeedAd ad = iFeedAds.get(j);
                ad.indexInArticles = i;
                FeedArticle ad_article = new FeedArticle();
                ad_article.type = "ad";
                // The inserted marker sits at i, so the loop's next step reaches the article that
                // used to be at i.
                items.add(i, ad_article);
                numOfAdsInTheFeed++;
                indexOfAd = Math.pow(2, numOfAdsInTheFeed);
                j++;
            }
        }

        return items;
    }

    /**
     * Alternative splicing that creates one placeholder view and one ad request per slot while
     * walking the list, at positions 1, 8, 16 and so on, then requests all the ads in a single
     * call.
     */
    private ArrayList<FeedArticle> setAdsForArticlesDynamic(ArrayList<FeedArticle> items) {
        // clear all the ads from previous loads.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type.equals("ad")) {
                items.remove(i);
                i--;
            }
        }

        iFeedAds.clear();
        iDidDisplayAds = false;

        final int feedImageSize = (int) iContext.getResources().getDimension(R.dimen.feedImageSize);
        LayoutInflater layoutInflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<AdsRequestObject> requests = new ArrayList<>();
        // Starts at 1. After the first insertion numOfAdsInTheFeed grows from 2 to 3, so the next
        // slot is 2^3 = 8, then 16.
        double indexOfAd = 1; // ads go at indexes 1, 8, 16...
        int numOfAdsInTheFeed = 2;
        for (int i = 0; i < items.size(); i++) {
            if (i == indexOfAd) {
                View v = layoutInflater.inflate(R.layout.ad_feed_layout, null);
                v.setTag("ad");
                AdsListener adsListener = new AdsListener() {
                    @Override
                    public void onSuccess(View view, AdProperties properties) {
                        // On success, the slot matching this view gets its properties, and the
                        // view is sized and switched from placeholder to content.
                        if (isResumed()) {
                            FeedAd feedAd = getFeedAdFromView(view);
                            if (feedAd != null) {
                                feedAd.adProperties = properties;
                                AdsManager.setImageSize(view, iContext, feedImageSize, feedImageSize);
                                AdsManager.setViewPlaceholder(view, false);
                            }
                        }
                    }

                    @Override
                    public void onError(View view, String error) {
                    }
                };
                requests.add(new AdsRequestObject(v, adsListener));
                iFeedAds.add(new FeedAd(v, i));
                FeedArticle ad = new FeedArticle();
                ad.type = "ad";
                items.add(i, ad);
                numOfAdsInTheFeed += 1;
                indexOfAd = Math.pow(2, numOfAdsInTheFeed);
            }
        }

        int standardItemHeight = Utils.getPixelsFromDps(iContext, feedImageSize);
        iAdsManager.getAd("FEEDS_LIST", requests, standardItemHeight, false);
        return items;
    }

    private View reuseAdView(View convertView, AdProperties properties) {
        View v = iAdsManager.buildViewFromProperties(iContext, properties, new AdsRequestObject(convertView, null), "FEEDS_LIST");
        AdsManager.setViewPlaceholder(v, false);
        return v;
    }

    /**
     * Inflates a fresh view tagged "ad"; with properties it is filled by the ads manager, and
     * without them it is returned as a bare placeholder.
     */
    private View getAdView(AdProperties properties) {
        LayoutInflater layoutInflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = layoutInflater.inflate(R.layout.ad_feed_layout, null);
        convertView.setTag("ad");
        if (properties != null) {
            View v = iAdsManager.buildViewFromProperties(iContext, properties, new AdsRequestObject(convertView, null), "FEEDS_LIST");
            AdsManager.setViewPlaceholder(v, false);
            return v;
        } else {
            return convertView;
        }
    }

    /**
     * Linear search for the slot placed at index; returns null if no ad sits there.
     */
    private View getAdFromIndex(int index) {
        for (FeedAd feedAd : iFeedAds) {
            if (feedAd.indexInArticles == index) {
                return feedAd.adView;
            }
        }

        return null;
    }

    private FeedAd getFeedAdFromIndex(int index) {
        for (FeedAd feedAd : iFeedAds) {
            if (feedAd.indexInArticles == index) {
                return feedAd;
            }
        }

        return null;
    }

    /**
     * Matches by reference to the view that was given to the ad request.
     */
    private FeedAd getFeedAdFromView(View view) {
        for (FeedAd feedAd : iFeedAds) {
            if (feedAd.adView == view) {
                return feedAd;
            }
        }

        return null;
    }

    /**
     * Requests PARALLEL_ADS_SIZE ad views before the articles arrive, each registered as an
     * unplaced FeedAd with index -1. Each callback either marks its slot loaded or drops it. When
     * no slot is pending, the articles are loaded and the list has not yet been shown with ads,
     * any delayed runnable is cancelled and postAdsRunnable is posted at once.
     */
    private void getAdsForParallelUse() {
        iFeedAds.clear();
        iDidDisplayAds = false;

        final int feedImageSize = (int) iContext.getResources().getDimension(R.dimen.feedImageSize);
        LayoutInflater layoutInflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<AdsRequestObject> requests = new ArrayList<>();

        for (int i = 0; i < PARALLEL_ADS_SIZE; i++) {
            final View v = layoutInflater.inflate(R.layout.ad_feed_layout, null);
            v.setTag("ad");
            AdsListener adsListener = new AdsListener() {
                @Override
                public void onSuccess(View view, AdProperties properties) {
                    if (isResumed()) {
                        AdsManager.setViewPlaceholder(view, false);
                        markAdSuccess(view);
                        boolean isArticleLoaded = ContentFeedManager.getInstance().articlesLoaded();
                        // Example: of 3 requests one fails and two succeed. Once the failed slot
                        // is removed and both others are marked, isAdsLoaded is true and the list
                        // is shown without waiting for the 100 ms delay.
                        if (isAdsLoaded() && isArticleLoaded && !iDidDisplayAds) {
                            iLoadFeedWithAdsHandler.removeCallbacksAndMessages(null);
                            iLoadFeedWithAdsHandler.post(postAdsRunnable);
                        }
                    }
                }

                @Override
                public void onError(View view, String error) {
                    markAdFailure(view);
                    boolean isArticleLoaded = ContentFeedManager.getInstance().articlesLoaded();
                    if (isAdsLoaded() && isArticleLoaded && !iDidDisplayAds) {
                        iLoadFeedWithAdsHandler.removeCallbacksAndMessages(null);
                        iLoadFeedWithAdsHandler.post(postAdsRunnable);
                    }
                }
            };

            iFeedAds.add(new FeedAd(v, -1));
            requests.add(new AdsRequestObject(v, adsListener));
        }

        int standardItemHeight = Utils.getPixelsFromDps(iContext, feedImageSize);
        iAdsManager.getAd("FEEDS_LIST", requests, standardItemHeight, false);
    }

    /**
     * Flags every slot whose view is this one as loaded.
     */
    private void markAdSuccess(View view) {
        for (FeedAd feedAd : iFeedAds) {
            if (feedAd.adView == view) {
                feedAd.loaded = true;
            }
        }
    }

    /**
     * Removes only the first matching slot, so isAdsLoaded no longer waits on it.
     */
    private void markAdFailure(View view) {
        for (int i = 0; i < iFeedAds.size(); i++) {
            if (iFeedAds.get(i).adView == view) {
                iFeedAds.remove(i);
                break;
            }
        }
    }

    /**
     * True when no slot is still pending, including when the list is empty, for example after
     * every request failed.
     */
    private boolean isAdsLoaded() {
        for (FeedAd ad : iFeedAds) {
            if (!ad.loaded) {
                return false;
            }
        }

        return true;
    }

    @Override
    protected int getViewTypeCount() {
        return iAdsOn ? 2 : super.getViewTypeCount();
    }

    @Override
    protected int getItemViewType(int position) {
        // There are two row types only when ads are on; ad markers are recognised by a type equal
        // to "ad".
        return iAdsOn ? (((FeedArticle) getItems().get(position)).type.equals("ad") ? ITEM_TYPE_AD : ITEM_TYPE_FEED) : super.getItemViewType(position);
    }

    /**
     * Reports no rows until isStarted is true, so the list stays empty before onStart.
     */
    @Override
    protected int getCount() {
        return isStarted() ? iItems.size() : 0;
    }

    /**
     * Every adapter refresh also refreshes the parent PanelGroup through notifyParent.
     */
    @Override
    protected void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyParent();
    }

    /**
     * One ad slot: its view, its list position (-1 until placed), whether it loaded, and the
     * properties reported on success.
     */
    public class FeedAd {
        View adView;
        int indexInArticles;
        boolean loaded = false;
        AdProperties adProperties;

        public FeedAd(View view, int index) {
            this.adView = view;
            indexInArticles = index;
        }
    }

    /**
     * Sends a load-timing alert with the duration, the loaded part and the result as string
     * parameters.
     */
    private void sendSplunkEvent(boolean success, long loadingTime, String loadedPart) {
        HashMap<String, String> additionalParams = new HashMap<>();
        additionalParams.put("loadingTime", String.valueOf(loadingTime));
        additionalParams.put("feedPart:", loadedPart);
        additionalParams.put("loadSuccess", String.valueOf(success));
        SplunkAlert.getInstance().sendAlert("feedsLoadingAlert", additionalParams);
    }
}
