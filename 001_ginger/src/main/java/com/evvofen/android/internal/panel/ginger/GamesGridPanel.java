/*
 * Shows a grid of game tiles, sizing its columns from the display metrics and padding the list
 * with either empty joystick tiles or native ad slots. onCreate builds the game list and adds a
 * layout-change listener. drawGames runs from that listener and from onResume: it sizes the grid
 * on the first resumed layout, then again only when the width-versus-height orientation flips.
 * setMinLinesAndColumns computes the tile size and column count, pads the list and passes it to
 * setItems. getViewItem then serves each position either as an ad view, found in iListAds by
 * index, or as a game tile whose click reports its game code to the selection listener. A static
 * pause timestamp turns off the entry animation when a resume comes within 300 ms of the last
 * pause.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.ads.AdProperties;
import com.evvofen.android.internal.ads.AdsListener;
import com.evvofen.android.internal.ads.AdsManager;
import com.evvofen.android.internal.ads.AdsRequestObject;
import com.evvofen.android.internal.ads.GeneralListAd;
import com.evvofen.android.internal.panel.GridViewPanel;
import com.evvofen.android.internal.utils.Utils;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Random;

public class GamesGridPanel extends GridViewPanel {

    private static final String TAG = GamesGridPanel.class.getSimpleName();
    private static final boolean DBG = false;
    private static final boolean RESIZE_TO_FIT_PORTRATE = true;
    private static final boolean RESIZE_TO_FIT_LANDSCAPE = true;
    /**
     * Portrait uses two rows and landscape one; the MIN_NUM_OF_TILES values are lower bounds on
     * the column count, with separate tablet values below.
     */
    private static final int NUM_OF_LINES_PORTRATE = 2;
    private static final int MIN_NUM_OF_TILES_PORTRATE = 3;
    private static final int MIN_NUM_OF_TILES_LANDSCAPE = 4;
    private static final int NUM_OF_LINES_LANDSCAPE = 1;
    private static final int MIN_NUM_OF_TILES_TABLET_PORTRATE = 4;
    private static final int MIN_NUM_OF_TILES_TABLET_LANDSCAPE = 5;
    /**
     * Spacing between tiles in dp; tablets in landscape get the wider value.
     */
    private static final int TILE_PADDING_TABLET_LANDSCAPE_DP = 8;
    private static final int TILE_PADDING_DP = 4;
    /**
     * Game code given to filler tiles when ads are off; a click on such a tile still reaches the
     * selection listener with this value.
     */
    public static final int GAME_EMPTY = -1;

    /* Games enumeration. */
    public static final int GAME_PONG = 0;
    /**
     * These codes are stored in each tile's image tag and passed back through OnGameSelected.
     */
    public static final int GAME_2048 = 1;
    public static final int GAME_SNAKE = 2;
    public static final int GAME_COPTER = 3;
    public static final int GAME_PUZZLE = 4;
    public static final int GAME_SIMON = 5;
    public static final int DISCOVER_POPULAR_GAMES = 6;
    public static final int STARTAPP_POPULAR_APPS = 7;

    private OnGameSelectionListener iOnGameSelectionListener;
    /**
     * isLanscapeMode and isTablet are refreshed inside setMinLinesAndColumns and also read by the
     * ad success listener when it chooses the spacing.
     */
    private boolean isLanscapeMode = false;
    private boolean isTablet = false;
    private boolean shouldResize = false;
    private boolean iEnableAnimation;
    /**
     * numOfColumns, numOfLines and imageTileResize come out of setMinLinesAndColumns;
     * imageTileResize is also the pixel value sent with the ad request.
     */
    private int numOfColumns = 0;
    private int numOfLines = 0;
    private int imageTileResize = 0;
    /**
     * Lower bound on the height used for tile sizing; a new value only applies on the next sizing
     * pass.
     */
    private int iContentMinHeight = 0;
    private AdsManager iAdsManager = null;
    /**
     * Fixed at construction; it chooses ads or empty tiles as padding and gates the paired
     * onStartUsing/onStopUsing calls.
     */
    private boolean iAdsOn = false;
    /**
     * One entry per ad slot, whose indexInList equals the position of its isAd placeholder in
     * gamesDetailsList.
     */
    private ArrayList<GeneralListAd> iListAds = new ArrayList<>();
    /**
     * Set by onCreate so that the first resumed drawGames sizes the grid without an orientation
     * check.
     */
    private boolean firstRun = false;
    /**
     * Orientation in force at the last sizing pass, compared on every layout to detect a rotation.
     */
    private boolean iLastLandscapeMode = false;
    private ArrayList<GamesDetails> gamesDetailsList;
    /**
     * Static, so a panel instance created after a pause still sees the time of the earlier
     * instance's onPause.
     */
    private static long sTimePassBetweenOrientation = 0;
    public GamesGridPanel(Context context) {
        super(context);
        // Ad availability is checked once, for the "GAMES" app part; if ads are off at build time,
        // iAdsManager stays null and every ad path is skipped through iAdsOn.
        if (Definitions.ENABLE_ADS) {
            iAdsManager = new AdsManager(iContext);
            iAdsOn = iAdsManager.isAdsAvailableForAppPart("GAMES");
        } else {
            iAdsOn = false;
        }
    }

    public void setOnGameSelectionListener(OnGameSelectionListener aOnCategorySelectionListener) {
        iOnGameSelectionListener = aOnCategorySelectionListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Animate only if more than 300ms passed since the last onPause; a quicker resume (e.g. orientation change) is not animated.
        if (System.currentTimeMillis() > sTimePassBetweenOrientation + 300) {
            iEnableAnimation = true;
        } else {
            iEnableAnimation = false;
        }
        // drawGames resizes only on the first run or after an orientation change, so most resumes
        // only set the animation flag.
        drawGames(getView());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by the next onResume to tell a quick pause/resume cycle from a real return.
        sTimePassBetweenOrientation = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ads manager only in the case where onCreate started it.
        if (iAdsOn) {
            iAdsManager.onStopUsing();
        }
    }

    public OnGameSelectionListener getOnGameSelectionListener() {
        return iOnGameSelectionListener;
    }

    @Override
    public View onCreate(Bundle savedInstanceState) {
        // The ads manager is started before the base view is built; onDestroy makes the matching
        // stop call.
        if (iAdsOn) {
            iAdsManager.onStartUsing();
        }
        View view = super.onCreate(savedInstanceState);
        view.setBackgroundColor(iContext.getResources().getColor(R.color.games_background_color));
        // Builds the unpadded game list; padding is added later, once the first resumed layout
        // knows the display size.
        initDataList();
        firstRun = true;
        //Remove default target overlay selector
        iGridView.setSelector(android.R.color.transparent);
        // Fires on every grid layout, but drawGames only sizes again when firstRun is set or the
        // orientation has changed, so the relayout caused by setItems does not repeat the sizing.
        iGridView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                drawGames(v);
            }
        });
        return view;
    }

    private void drawGames(View v) {
        // Does nothing until the panel is resumed and has a view, so layouts before onResume leave
        // firstRun set for later.
        if (isResumed() && v != null) {
            if (firstRun) {
                firstRun = false;
                iLastLandscapeMode = checkForLandscapeByScreenHeight(iContext);
                //Set background color.
                v.setBackgroundColor(iContext.getResources().getColor(R.color.games_background_color));
                setMinLinesAndColumns(v);
                setGridViewMargins();
            } else {
                boolean currentLandscapeMode = checkForLandscapeByScreenHeight(iContext);
                if (iLastLandscapeMode != currentLandscapeMode) {
                    // Rebuilding the list first drops the old padding (empty tiles or ad
                    // placeholders) before the padding is recomputed for the new column count.
                    initDataList();
                    iLastLandscapeMode = currentLandscapeMode;
                    setMinLinesAndColumns(v);
                    setGridViewMargins();
                }
            }
        }
    }

    public void setMinContentHeight(int aContentMinHeight) {
        this.iContentMinHeight = aContentMinHeight;
    }

    @Override
    protected View getViewItem(View recreatableView, Object data, int position) {
        View toReturn;
        //If its an ad
        if (isAdView(position)) {
            toReturn = getAdFromIndex(position);
        } else {  //It's games view
            toReturn = getGameView(recreatableView, data, position);
        }
        if (iEnableAnimation) {
            Animation popupAnimation = AnimationUtils.loadAnimation(iContext, R.anim.scale_in_anim);
            // Staggers the tiles by 25 ms each: position 0 starts after 25 ms and position 5 after
            // 150 ms.
            popupAnimation.setStartOffset((position + 1) * 25);
            toReturn.startAnimation(popupAnimation);
        }
        return toReturn;
    }

    @Override
    protected void releaseViewItem(View view) {
        //Nothing needs to be released
    }

    /**
     * Reuses recreatableView when the grid supplies one and binds the GamesDetails passed as data;
     * the result is the same view, filled in.
     */
    private View getGameView(View recreatableView, Object data, int position) {
        //If view can't be reused.
        if (recreatableView == null) {
            //Inflate the view.
            recreatableView = getLayoutInflater().inflate(R.layout.item_game, null);
        }
        final ImageView image = (ImageView) recreatableView.findViewById(R.id.imageGame);
        GamesDetails gamesDetails = (GamesDetails)data;
        // The click handler reads the code from this tag rather than from gamesDetails, so a
        // recycled view reports the game it was last bound to.
        image.setTag(gamesDetails.gameCode);
        image.setImageResource(gamesDetails.imageDrawableRes);

        ImageView newBadge = (ImageView) recreatableView.findViewById(R.id.imageNewBadge);
        // The badge and card views are optional in the layout, hence the null checks; the image
        // and its background are assumed present.
        if (newBadge != null) {
            newBadge.setVisibility(gamesDetails.isNew ? View.VISIBLE : View.INVISIBLE);
        }
        CardView cardView = (CardView) recreatableView.findViewById(R.id.gameCardView);
        if (cardView != null) {
            cardView.setCardBackgroundColor(gamesDetails.backgroundColor);
        }
        View imageBg = recreatableView.findViewById(R.id.imageGameBg);
        // A new listener replaces the old one on each bind, and it checks for a null selection
        // listener at click time.
        imageBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iOnGameSelectionListener != null) {
                    iOnGameSelectionListener.OnGameSelected((Integer)image.getTag(), image);
                }
            }
        });
        return recreatableView;
    }

    /**
     * Replaces the list with a fresh one in display order: copter, simon (flagged new), puzzle,
     * 2048, pong, snake, then the discover entry when enabled, so six or seven items with no
     * padding; the discover entry keeps backgroundColor at 0.
     */
    private void initDataList() {
        gamesDetailsList = new ArrayList<>();
        GamesDetails gamesDetails = new GamesDetails();
        gamesDetails.gameCode = GAME_COPTER;
        gamesDetails.gameName = iContext.getString(R.string.game_name_copter);
        gamesDetails.imageDrawableRes = R.drawable.game_icon_copter;
        gamesDetails.backgroundColor = iContext.getResources().getColor(R.color.games_copter_bg_color);
        gamesDetailsList.add(gamesDetails);

        gamesDetails = new GamesDetails();
        gamesDetails.gameCode = GAME_SIMON;
        gamesDetails.gameName = iContext.getString(R.string.game_name_simon);
        gamesDetails.imageDrawableRes = R.drawable.game_icon_simon;
        gamesDetails.backgroundColor = iContext.getResources().getColor(R.color.games_simon_bg_color);
        gamesDetails.isNew = true;
        gamesDetailsList.add(gamesDetails);

        gamesDetails = new GamesDetails();
        gamesDetails.gameCode = GAME_PUZZLE;
        gamesDetails.gameName = iContext.getString(R.string.game_name_puzzle);
        gamesDetails.imageDrawableRes = R.drawable.game_icon_puzzle;
        gamesDetails.backgroundColor = iContext.getResources().getColor(R.color.games_puzzle_bg_color);
        gamesDetails.isNew = false;
        gamesDetailsList.add(gamesDetails);

        gamesDetails = new GamesDetails();
        gamesDetails.gameCode = GAME_2048;
        gamesDetails.gameName = iContext.getString(R.string.game_name_2048);
        gamesDetails.imageDrawableRes = R.drawable.game_icon_2048;
        gamesDetails.backgroundColor = iContext.getResources().getColor(R.color.games_2048_bg_color);
        gamesDetailsList.add(gamesDetails);

        gamesDetails = new GamesDetails();
        gamesDetails.gameCode = GAME_PONG;
        gamesDetails.gameName = iContext.getString(R.string.game_name_pong);
        gamesDetails.imageDrawableRes = R.drawable.game_icon_pong;
        gamesDetails.backgroundColor = iContext.getResources().getColor(R.color.games_pong_bg_color);
        gamesDetailsList.add(gamesDetails);

        gamesDetails = new GamesDetails();
        gamesDetails.gameCode = GAME_SNAKE;
        gamesDetails.gameName = iContext.getString(R.string.game_name_snake);
        gamesDetails.imageDrawableRes = R.drawable.game_icon_snake;
        gamesDetails.backgroundColor = iContext.getResources().getColor(R.color.games_snake_bg_color);
        gamesDetailsList.add(gamesDetails);

        if (Definitions.ENABLE_DISCOVER) {
            gamesDetails = new GamesDetails();
            gamesDetails.gameCode = DISCOVER_POPULAR_GAMES;
            gamesDetails.gameName = iContext.getString(R.string.popular_games);
            gamesDetails.imageDrawableRes = R.drawable.game_icon_discovery;
            gamesDetailsList.add(gamesDetails);
        }
    }



    /**
     * Worked example with 10 px tile padding on a 1080x1920 phone in portrait: the tile is 1920/2
     * = 960, columns = max(3, 1080/960 = 1) = 3, and 3*960 exceeds 1080, so the tile becomes
     * 1080/3 - 10 = 350 and imageTileResize = 350 - 10*3 = 320. Six slots against six or seven
     * games adds no padding.
     */
    private void setMinLinesAndColumns(View aContentView) {
        // Both flags still hold their values from the previous call at this point, since they are
        // refreshed a few lines below; on the first call both are false, so TILE_PADDING_DP
        // applies.
        int tileSpacingDp = isTablet && isLanscapeMode ? TILE_PADDING_TABLET_LANDSCAPE_DP : TILE_PADDING_DP;
        int tilePadding = Utils.getPixelsFromDps(iContext, tileSpacingDp);
        // Uses the full display height (raised to iContentMinHeight), not the view's height.
        int activityHeight = Math.max(getHeightFromMetric(iContext), iContentMinHeight);
        int activityWidth = getWidthFromMetric(iContext);
        isLanscapeMode = checkForLandscapeByScreenHeight(iContext);
        isTablet = Utils.isTabletLarge(iContext) || Utils.isTabletXLarge(iContext);
        numOfLines = isLanscapeMode ? NUM_OF_LINES_LANDSCAPE : NUM_OF_LINES_PORTRATE;
        int minimumNumberOfColumns = MIN_NUM_OF_TILES_PORTRATE;
        if (isTablet) {
            minimumNumberOfColumns = isLanscapeMode ? MIN_NUM_OF_TILES_TABLET_LANDSCAPE : MIN_NUM_OF_TILES_TABLET_PORTRATE;
        } else {
            minimumNumberOfColumns = isLanscapeMode ? MIN_NUM_OF_TILES_LANDSCAPE : MIN_NUM_OF_TILES_PORTRATE;
        }
        int tileWitdh = activityHeight / numOfLines;
        numOfColumns = Math.max(minimumNumberOfColumns, activityWidth / tileWitdh);
        int actualApproximeteWidth = tileWitdh * numOfColumns;
        if (actualApproximeteWidth > activityWidth) {
            // The tile is shrunk only when the fixed column count overflows the width; the gap is
            // taken out once here and again per row below.
            tileWitdh = activityWidth / numOfColumns - tilePadding;
        }
        imageTileResize = tileWitdh - (tilePadding * (numOfLines + 1));
        // Negative when the games already exceed the grid slots; then the loop adds nothing, and
        // adAdsToList returns early, so extra games wrap onto more rows.
        int numberOfEmptyItemsToAdd = numOfColumns * numOfLines - gamesDetailsList.size();
        if (iAdsOn) {
            gamesDetailsList = adAdsToList(gamesDetailsList, numberOfEmptyItemsToAdd);
        } else {
            for (int i = 0; i < numberOfEmptyItemsToAdd; i++) {
                GamesDetails emptyGameDetail = new GamesDetails();
                emptyGameDetail.gameCode = GAME_EMPTY;
                emptyGameDetail.imageDrawableRes = R.drawable.empty_tile_joystick;
                emptyGameDetail.backgroundColor = iContext.getResources().getColor(R.color.games_empty_tile_bg_color);
                gamesDetailsList.add(emptyGameDetail);
            }
        }
        setItems(gamesDetailsList);
        shouldResize = true;
        // The column count is set after setItems so the grid lays out the padded list with the new
        // width.
        iGridView.setNumColumns(numOfColumns);
    }

    /**
     * Sets the padding of the GridView from the games top and side margin dimensions.
     */
    private void setGridViewMargins() {
        if(iGridView == null) {
            return;
        }
        int topMenCoverHeight = (int) iContext.getResources().getDimension(R.dimen.games_top_margin);
        int marginSide = (int) iContext.getResources().getDimension(R.dimen.games_side_margin);
        iGridView.setPadding(marginSide, topMenCoverHeight, marginSide, 0);
    }

    /**
     * A square display counts as portrait, since only a strictly greater width means landscape.
     */
    private boolean checkForLandscapeByScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels > metrics.heightPixels;
    }

    private int getWidthFromMetric(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    private int getHeightFromMetric(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Clears iListAds first, so even an early return forgets the old ad-to-position mapping. It
     * then drops old placeholders and appends numOfAds new ones at the end. With six games and two
     * ads, for example, the slots are positions 6 and 7. Last, it requests every ad in one call.
     */
    private ArrayList<GamesDetails> adAdsToList(ArrayList<GamesDetails> aGamesDetailsList, int numOfAds) {
        iListAds.clear();
        if (aGamesDetailsList == null || numOfAds <= 0) {
            return aGamesDetailsList;
        }
        //Let's remove all existing ads from aGamesDetailsList
        for (int i = 0; i < aGamesDetailsList.size(); i++) {
            if (aGamesDetailsList.get(i).isAd) {
                aGamesDetailsList.remove(i);
                i--;
            }
        }
        int adHeight = imageTileResize;
        LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<AdsRequestObject> arrayObject = new ArrayList<>();
        Random rand = new Random();
        for (int adsIndex = 0; adsIndex < numOfAds; adsIndex++) {
            // Each slot gets its own inflated ad view, tagged "ad", that getViewItem returns as is
            // for that position.
            NativeAdView adView = (NativeAdView) inflater.inflate(R.layout.ad_game_view, null);
            adView.setTag("ad");
            adView.setBackgroundColor(iContext.getResources().getColor(R.color.games_ads_background));
            AdsListener listener = new AdsListener() {
                @Override
                public void onSuccess(View v, AdProperties aAdProperties) {
                    // Ads from the Appnext provider show the popular badge in place of the ad
                    // badge; all other providers show the ad badge.
                    if (aAdProperties != null && aAdProperties.providerType != null && aAdProperties.providerType.equals("Appnext")) {
                        v.findViewById(R.id.adImageAdBadge).setVisibility(View.GONE);
                        //Show the badge of Appnext ad - of "Popular" type.
                        v.findViewById(R.id.adImagePopularBadge).setVisibility(View.VISIBLE);
                    } else {
                        v.findViewById(R.id.adImageAdBadge).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.adImagePopularBadge).setVisibility(View.GONE);
                    }
                    TextView headlineView = (TextView) v.findViewById(R.id.ad_headline);
                    if (headlineView != null) {
                        headlineView.getMeasuredHeight();
                    }
                    Utils.getPixelsFromDps(iContext, 2 * ((isTablet && isLanscapeMode) ? TILE_PADDING_TABLET_LANDSCAPE_DP : TILE_PADDING_DP));

                    AdsManager.setViewPlaceholder(v, false);
                }

                @Override
                public void onError(View view, String error) {

                }
            };
            GamesDetails gamesDetails = new GamesDetails();
            gamesDetails.isAd = true;
            // Random.nextInt needs a positive bound, so the list must not be empty here;
            // initDataList always supplies at least six entries.
            rand.nextInt(aGamesDetailsList.size());
            aGamesDetailsList.add(gamesDetails);
            iListAds.add(new GeneralListAd(adView));
            arrayObject.add(new AdsRequestObject(adView, listener));
        }
        //Assign each ad slot in the list to the next ad that has no index yet.
        for (int i = 0; i < aGamesDetailsList.size(); i++) {
            if (aGamesDetailsList.get(i).isAd) {
                for (GeneralListAd listAd : iListAds) {
                    if (listAd.indexInList < 0) {
                        listAd.indexInList = i;
                        break;
                    }
                }
            }
        }
        //Get the ads.
        int paddingPixels = adHeight;
        // A single request covers all slots, with imageTileResize passed as the pixel value.
        iAdsManager.getAd("GAMES", arrayObject, paddingPixels, true);
        return aGamesDetailsList;
    }

    /**
     * A linear scan over the ad slots, run for every position served by getViewItem.
     */
    public boolean isAdView(int aIndex) {
        for (GeneralListAd listAd : iListAds) {
            if (listAd.indexInList == aIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the ad's view from the current position
     *
     * @param aIndex the position of the item in the GridView
     * @return the view of the ad
     */
    private View getAdFromIndex(int aIndex) {
        for (GeneralListAd listAd : iListAds) {
            if (listAd.indexInList == aIndex) {
                return listAd.adView;
            }
        }
        return null;
    }

    /**
     * This listener will catch when a game has been selected
     */
    public interface OnGameSelectionListener {
        /**
         * aGameCode is one of the game constants or GAME_EMPTY; sharedImage is the tile's
         * ImageView.
         */
        void OnGameSelected(int aGameCode, View sharedImage);
    }

    /**
     * One grid entry; entries with isAd set carry no game data, and their view comes from iListAds
     * instead.
     */
    public class GamesDetails {
        String gameName = "";
        int gameCode;
        int imageDrawableRes;
        int backgroundColor;
        boolean isAd = false;
        boolean isNew = false;
    }
}
