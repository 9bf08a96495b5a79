/*
 * Shows a grid of animated GIF tiles inside the keyboard and shares the tapped GIF into the
 * current editor app. Cell size comes from the screen width: 2 columns in portrait, 4 in
 * landscape. Tiles are reset to placeholders on start and pause, then each item's GIF is loaded by
 * URL. A tap opens a category child panel on the category panel; on other panels it shares the
 * GIF. Sharing either sends the URL as text, or downloads the bytes (share URL first, then the
 * tile URL) and commits them or fires a send intent. iLoadingGifUrl tracks the single share
 * download in flight. Trends and category panels also watch connectivity and call a subclass hook
 * when the network returns.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.panel.GridViewPanel;
import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.ginger.objects.GifImageViewListener;
import com.evvofen.android.internal.panel.ginger.objects.GifImageViewWithText;
import com.evvofen.android.internal.panel.ginger.objects.GifTag;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.DataLoader;
import com.evvofen.android.internal.utils.NetworkUtils;
import com.evvofen.android.internal.utils.RecentUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.UriFromFileProvider;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.ShareUsingBottomSheet;
import com.evvofen.android.internal.view.cp.GingerCandidateView;

import java.util.ArrayList;
import java.util.List;

public class GifGridPanel extends GridViewPanel {
    private static final String TAG = "GifGridPanel";
    final String GIF_MIME_TYPE = "image/gif";
    /**
     * Package names that get the GIF as a plain-text URL rather than a file, but only when the
     * editor cannot accept committed content; shouldSendAsText matches them exactly.
     */
    private static String[] gifAsUrlPackages = { "com.viber.voip" , "com.facebook.katana", "com.android.mms" };
    /**
     * Directory name given to the DataLoader for the files it keeps.
     */
    protected final String DATA_LOADER_PATH = "GiphyDataLoaderFiles";
    private DataLoader iImageLoader;
    /**
     * setTransitionPlaceHolders reads iCategories[0] to iCategories[8] on the category panel, so
     * that array needs at least this many entries.
     */
    protected static final int PLACEHOLDER_COUNT = 9;
    /** Every gif GiphyImageView decodes, shared by all the panels. */
    public static List<pl.droidsonroids.gif.GifDrawable> allGifsLoaded;
    /**
     * URL of the one share download in flight, or null. shareGifNormally uses it to ignore a
     * repeat of the same request, and onPause cancels it.
     */
    private String iLoadingGifUrl;
    /**
     * Side of a grid cell in pixels, equal to screen width divided by column count. New tiles use
     * it as their width and 75% of it as their height.
     */
    private int iImageWidthAndHeight = 0;
    /**
     * Orientation recorded when the cell size was last computed; onResume compares it with the
     * current one.
     */
    private boolean isLandScapeMode;

    /**
     * Sentinel url/shareUrl values that mark tiles which hold no real GIF. getViewItem and
     * shareItem compare against them.
     */
    final String TAG_GIPHY_CREDITS = "GIPHY_CREDITS_TAG";
    final String TAG_PLACE_HOLDER = "PLACE_HOLDER_TAG";
    final String TAG_FAIL = "FAIL_TAG";
    final String TAG_EMPTY = "EMPTY_TAG";

    private int iPoweredByGiphyDrawable;
    private int iFailedyDrawable;

    /**
     * Cached once in onCreate so getViewItem and the click listener can branch on the panel kind.
     */
    private boolean isGifCategoryPanel;

    public GifGridPanel(Context aContext) {
        super(aContext);
        iContext = aContext;
    }

    @Override
    public View onCreate(Bundle savedInstanceState) {
        View root = super.onCreate(savedInstanceState);

        // The loader must exist before any share download starts, since shareGifNormally and
        // onPause use it without a null check.
        iImageLoader = new DataLoader(iContext, 1, DATA_LOADER_PATH);
        iImageLoader.setAsGiphyLoader();
        setPanelWidthAndHeight();

        isGifCategoryPanel = this instanceof GifCategoryGridPanel;
        // Set the "Powered by giphy" Drawable by theme
        if (ThemeProvider.getSelectedKeyboardThemeProps(iContext).isDark()) {
            iPoweredByGiphyDrawable = R.drawable.powered_by_giphy_white;
            iFailedyDrawable = R.drawable.failed_icon_white;
        } else {
            iPoweredByGiphyDrawable = R.drawable.powered_by_giphy_black;
            iFailedyDrawable = R.drawable.failed_icon_black;
        }

        return root;
    }

    @Override
    public void onPause() {
        // The receiver is removed so no connectivity callbacks arrive while paused. The grid is
        // reset so the next appearance starts from empty tiles, not stale GIFs.
        unregisterToConnectionChanges();
        setTransitionPlaceHolders();
        // The in-flight share is cancelled and the guard cleared, so a later tap on the same URL
        // is not mistaken for a duplicate.
        if (iLoadingGifUrl != null) {
            iImageLoader.cancel(iLoadingGifUrl);
            iLoadingGifUrl = null;
        }
        super.onPause();
    }

    private void setTransitionPlaceHolders() {
        // Set place holders (for screen transition)
        if (this instanceof GifCategoryGridPanel) {
            List<GifTag> placeholdersList = new ArrayList<GifTag>();
            for (int i = 0; i < PLACEHOLDER_COUNT; ++i) {
                // Category placeholders keep their category name with an empty url, so getViewItem
                // ends their loading state showing the name as the label.
                placeholdersList.add(new GifTag(TAG_EMPTY, TAG_EMPTY, ((GifCategoryGridPanel) this).iCategories[i]));
            }

            this.setItems(placeholdersList);
        } else {
            ArrayList<String> placeholdersList = new ArrayList<String>();
            for (int i = 0; i < PLACEHOLDER_COUNT; ++i) {
                placeholdersList.add(TAG_EMPTY);
            }
            // Other panels get nine TAG_EMPTY strings turned into tags by GifTag.createTagList.
            this.setItems(GifTag.createTagList(placeholdersList));
        }
    }

    @Override
    public void onStart() {
        // Placeholders are set before the base start runs, so the grid first shows them.
        setTransitionPlaceHolders();
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterToConnectionChanges();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the orientation changed while the panel was away, the cell size and column count are
        // recomputed.
        if (isLandScapeMode != Utils.isLandsacpeMode(iContext)) {
            isLandScapeMode = Utils.isLandsacpeMode(iContext);
            setPanelWidthAndHeight();
        }
        // Setting the same adapter again makes the grid rebuild its children, so every visible
        // tile goes through getViewItem once more.
        iGridView.setAdapter(iGridView.getAdapter());
        // Only trends and category panels listen. registerToConnectionChanges returns early when
        // already registered, so repeated resumes register once.
        if (this instanceof GifTrendsGridPanel || this instanceof GifCategoryGridPanel) registerToConnectionChanges();
    }

    /**
     * Example: a 1080 px wide portrait screen gives 2 columns of 540 and tiles 540 by 405. A 1920
     * px landscape screen gives 4 columns of 480.
     */
    private void setPanelWidthAndHeight() {
        WindowManager wm = (WindowManager) iContext.getSystemService(Context.WINDOW_SERVICE);
        if (Utils.isLandsacpeMode(iContext)) {
            int width = wm.getDefaultDisplay().getWidth();
            int columns = 4;
            iImageWidthAndHeight = width / columns;
            setGridColumns(columns, iImageWidthAndHeight);
        } else {
            int width = wm.getDefaultDisplay().getWidth();
            int columns = 2;
            iImageWidthAndHeight = width / columns;
            setGridColumns(columns, iImageWidthAndHeight);
        }
        isLandScapeMode = Utils.isLandsacpeMode(iContext);
    }

    @Override
    protected View getViewItem(View aConvertView, Object aItem, int aPosition) {
        View rootView = aConvertView;

        GifImageViewWithText gifImageView = (GifImageViewWithText) aConvertView;
        if (rootView == null) {
            gifImageView = new GifImageViewWithText(iContext);
            // Layout size, scale type, click listener and padding are set only when a view is
            // created; recycled views keep them.
            gifImageView.setLayoutParams(new AbsListView.LayoutParams(iImageWidthAndHeight, (int) (iImageWidthAndHeight * 0.75)));
            gifImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            gifImageView.setOnClickListener(giphyOnClickListener);
            int padding = (int) (iContext.getResources().getDimension(R.dimen.giphy_item_padding));
            // The padding dimension is passed through getDpsFromPixels before it is applied.
            padding = (int) Utils.getDpsFromPixels(iContext, padding);
            gifImageView.setPadding(padding, padding, padding, padding);
            gifImageView.setScreenVisible(false);
            gifImageView.setTag(new GifTag(aItem));
        } else {
            if (gifImageView.getTag() != null && ((GifTag) gifImageView.getTag()).equals(aItem)) {
                return gifImageView;
            }
        }
        // The old drawable is cleared and the loading state shown before the new tag is stored.
        // Then a recycled view never shows the previous item's GIF.
        gifImageView.setImageDrawable(null);
        gifImageView.setScreenVisible(false);
        gifImageView.startLoading();
        GifTag gifTag = (GifTag) aItem;
        if (isGifCategoryPanel) {
            gifImageView.setText(gifTag.getCategory());
        }
        gifImageView.setTag(gifTag);
        // A placeholder tile stays in its loading state. An empty tile ends loading with its
        // category text. The credits tile shows the theme's credit drawable.
        if (gifTag.getUrl().equals(TAG_PLACE_HOLDER)) {
            return gifImageView;
        } else if (gifTag.getUrl().equals(TAG_EMPTY)) {
            gifImageView.finishLoading(gifTag.getCategory());
            return gifImageView;
        } else if (gifTag.getUrl().equals(TAG_GIPHY_CREDITS)) {
            gifImageView.setImageResource(iPoweredByGiphyDrawable);
            gifImageView.finishLoading("");
            return gifImageView;
        }

        final GifImageViewWithText finalGifView = gifImageView;
        final GifTag finalGifTag = gifTag;
        gifImageView.setImageByUri(gifTag.getUrl(), new GifImageViewListener() {

            @Override
            public void onGifLoadedOnSuccess() {
                // Results that arrive after the panel left the resumed state are dropped.
                if (!isResumed()) return;
                if (finalGifTag != null) {
                    String category = finalGifTag.getCategory();
                    finalGifView.setText(category);
                }
                finalGifView.finishLoading(finalGifTag.getCategory());
                // Only category-panel tiles call setScreenVisible(true); all others set it false.
                if (isGifCategoryPanel) finalGifView.setScreenVisible(true);
                else finalGifView.setScreenVisible(false);

            }

            @Override
            public void onGifLoading() {
            }

            @Override
            public void onGifLoadedOnFailure() {
                failed();
            }

            private void failed() {
                // On failure the tag becomes the TAG_FAIL sentinel. A tap then stops at
                // shareItem's sentinel check, and the next getViewItem for the real item no longer
                // matches the tag and reloads it.
                finalGifView.setTag(new GifTag(TAG_FAIL, TAG_FAIL, ""));
                finalGifView.setImageResource(iFailedyDrawable);
                finalGifView.finishLoading("");
                finalGifView.setScreenVisible(false);
                // Subclass hook, empty here, run after each tile that fails to load.
                notifyCouldntLoadAnything();
            }
        });
        return gifImageView;

    }

    @Override
    protected void releaseViewItem(View aConvertView) {
    }

    @Override
    public void onSaveState(Bundle aOutState) {
        super.onSaveState(aOutState);
    }

    @Override
    public void onLoadState(Bundle aSavedInstanceState) {
        super.onLoadState(aSavedInstanceState);
    }

    @Override
    protected void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId) {
        super.onItemClick(aParent, aView, aPosition, aId);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    private View.OnClickListener giphyOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves every tile; the panel kind decides between opening and sharing.
            if (isGifCategoryPanel) openCategory(v);
            else shareItem(v);
        }
    };

    private void openCategory(View v) {
        GifTag tag = (GifTag) v.getTag();
        String categoryName;
        // A tile with no tag or an empty category name does nothing.
        if (tag != null && (!(categoryName = tag.getCategory()).isEmpty())) {
            openCategory(categoryName, false);
        }

    }

    protected void openCategory(String categoryName, boolean isSearch) {
        // The new child panel replaces this panel's parent group inside the grandparent group. The
        // parent is stored as the panel to return to, so this panel needs two PanelGroup
        // ancestors.
        GifCategoryChildGridPanel panelToSwitch = new GifCategoryChildGridPanel(iContext, categoryName, isSearch);
        PanelGroup categoryPanel = (PanelGroup) getParent();
        PanelGroup categoryPanelGroup = (PanelGroup) categoryPanel.getParent();

        categoryPanelGroup.switchPanel(categoryPanel, panelToSwitch, true);
        panelToSwitch.setPanelFatherToReturnTo(categoryPanel);
    }

    private void shareItem(View v) {
        GifImageViewWithText img = (GifImageViewWithText) v;
        GifTag imgTag = (GifTag) (img.getTag());
        if (imgTag == null) {
            return;
        }

        String shareUrl = imgTag.getShareUrl();
        String urlToLoadGif = imgTag.getUrl();
        // Sentinel, null and empty share URLs mean the tile has nothing to share.
        if (shareUrl == null || shareUrl.equals(TAG_FAIL) || shareUrl.equals(TAG_GIPHY_CREDITS) || shareUrl.equals(TAG_PLACE_HOLDER) || shareUrl.isEmpty()) {
            return;
        }
        
        if (Utils.hasContent(imgTag.getUrl())) {
            String gifUrl = imgTag.getUrl();
        }
        // The tag's string form is added to recents before sharing starts.
        RecentUtils.addToRecent(RecentUtils.TYPE_GIPHY, iContext, imgTag.toString());
        String pacakge = generatePacakge();

        // Example: if the target package is in the URL list and the editor cannot commit content,
        // the URL is sent as text. If either condition fails, the GIF bytes are downloaded.
        if (canCommitImage() || !shouldSendAsText(pacakge)) {
            shareGifNormallyWithFallback(shareUrl, urlToLoadGif, imgTag, v);
        } else {
            sendGifAsUrl(shareUrl);
        }
    }

    /**
     * Linear exact-string search of gifAsUrlPackages.
     */
    public static boolean shouldSendAsText(String packageName) {
        for (int i = 0; i < gifAsUrlPackages.length; i++) {
            if(packageName.equals(gifAsUrlPackages[i])){
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so all panel instances share it. Starting false means the first check that finds the
     * device online counts as a return from offline.
     */
    private static boolean iPreviousConnectionWasOnline = false;
    private BroadcastReceiver iConnectionChangeReceiver;

    private static String iRandomFileName = "";
    /**
     * Passed to DataLoader.load as the timeout for a share download.
     */
    private static final Integer GIF_TO_SHARE_LOADING_TIMEOUT = 5000;

    private void shareGifNormallyWithFallback(final String shareUrl, final String urlToLoadGif, final GifTag imgTag, final View v) {
        // The share URL is tried first. If that fails while online, the tile URL is tried with a
        // null fallback, so the chain stops after two attempts.
        shareGifNormally(shareUrl, imgTag, v, new Runnable() {
            
            @Override
            public void run() {
                shareGifNormally(urlToLoadGif, imgTag, v, null);
            }
        });
    }

    private void shareGifNormally(final String aUrlToLoadGif, final GifTag imgTag, View v, final Runnable aOnLoadFailure) {
        // A tap on a URL that is already downloading is ignored.
        if (TextUtils.equals(iLoadingGifUrl, aUrlToLoadGif)) return;

        GifImageViewWithText gifView = (v instanceof GifImageViewWithText) ? (GifImageViewWithText) v : null;
        // A tile with no drawable yet, because it is still loading or was cleared, cannot be
        // shared.
        if (gifView != null && gifView.getImageDrawable() == null) return;

        // clean prev load
        if (iLoadingGifUrl != null) {
            // Only one share download runs at a time; a new request cancels the previous one.
            iImageLoader.cancel(iLoadingGifUrl);
            iLoadingGifUrl = null;
        }

        if (gifView != null) gifView.startLoading(false);
        iLoadingGifUrl = aUrlToLoadGif;
        final GifImageViewWithText fGifView = gifView;
        iImageLoader.load(aUrlToLoadGif, GIF_TO_SHARE_LOADING_TIMEOUT, new DataLoader.DataLoaderListener() {
            @Override
            public void onDataLoaded(String aUrl, byte[] aData) {
                // The guard is cleared before the resumed check, so a finished load never leaves
                // later taps blocked.
                iLoadingGifUrl = null; // this condition must be the very first
                if (!isResumed()) {
                    return;
                }
                if (fGifView != null) fGifView.finishLoading("");

                shareImage(aData, imgTag, aUrlToLoadGif);
            }

            @Override
            public void onDataLoadFailure(String aUrl, Throwable aException) {
                iLoadingGifUrl = null; // this condition must be the very first
                if (!isResumed()) {
                    return;
                }
                if (fGifView != null) fGifView.finishLoading("");

                // Offline shows a toast and skips the fallback. Online runs the fallback if one
                // exists, otherwise shows the failure toast.
                if (!NetworkUtils.isOnline(iContext)) {
                    ToastCentered.makeText(iContext, "Device is offline", Toast.LENGTH_SHORT).show();
                } else {
                    if (aOnLoadFailure != null) aOnLoadFailure.run();
                    else ToastCentered.makeText(iContext, "Unable to load the gif. Please try again latter", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDataLoadCancel(String aUrl) {
                // Cancel leaves iLoadingGifUrl alone, because the code that cancels has already
                // reset it.
                if (!isResumed()) {
                    return;
                }
                if (fGifView != null) fGifView.finishLoading("");
            }
        });
    }

    private void sendGifAsUrl(String shareUrl) {
        String pacakge = generatePacakge();
        launchIntentForUrl(shareUrl, pacakge);
    }

    private void shareImage(byte[] data, GifTag imgTag, String url) {
        final String pacakge = generatePacakge();

        // The downloaded bytes become a content URI with a gif extension for the receiving app.
        Uri imageContentUri = UriFromFileProvider.getInstance().getImageUriFromByteArray(iContext, data, "gif", false);

        // The editor's commit-content path is tried first; a send intent is built only if the
        // commit returns false.
        if (!commitImage(imageContentUri)) {
            launchIntent(GIF_MIME_TYPE, pacakge, imageContentUri, url);
        }
        sendBIEvent(pacakge);

        AppController app = AppController.getInstance();
        // Each completed share appends 1.0 to the user's emoji-use data.
        app.getUserUsageData().onEmojiUse.append(1.0F);
    }

    private boolean canCommitImage() {
        // Returns false when the keyboard controller does not exist, so getInstance is not
        // reached.
        if (!KeyboardController.isCreated()) return false;
        return KeyboardController.getInstance().getEditingUtils().isCommitContentSupported(GIF_MIME_TYPE);
    }

    private boolean commitImage(Uri contentUri) {
        return KeyboardController.getInstance().getEditingUtils().commitContent(contentUri, GIF_MIME_TYPE, "", true);
    }

    private void sendBIEvent(String pacakge) {
        if ((this instanceof GifTrendsGridPanel))
        {
        } else if (this instanceof GifRecentGridPanel) {
        } else if (this instanceof GifCategoryChildGridPanel) {
            String categoryName = ((GifCategoryChildGridPanel) this).iCategoryName;
        }

    }

    private String generatePacakge() {
        // Target package for sharing, read from a static field on the candidate view.
        return GingerCandidateView.iPackageName;

    }

    /**
     * Sends the URL as plain text straight to the given package, in a new task that is left out of
     * recents.
     */
    private void launchIntentForUrl(String url, String packageName) {

        Intent share = new Intent(Intent.ACTION_SEND);
        try {
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            share.putExtra(Intent.EXTRA_TEXT, url);
            share.setType("text/plain");
            share.setPackage(packageName);
            iContext.startActivity(share);
        } catch (Exception e) {
        }
    }

    private void launchIntentChooser(String mimeType, Uri imageContentUri, String urlToLoadGif) {
        new ShareUsingBottomSheet.Builder(iContext).setImageUri(imageContentUri).setImageUrl(urlToLoadGif).setIsGif(true).setDialogTitle("Share Gif").create()
                .show();
    }

    private void launchIntent(String mimeType, String packageName, Uri imageContentUri, String urlToLoadGif) {
        // With no target package, the bottom-sheet chooser is shown instead.
        if ((packageName == null) || packageName.isEmpty()) {
            launchIntentChooser(mimeType, imageContentUri, urlToLoadGif);
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        try {
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            share.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Read access is given both as an intent flag and by an explicit grant to the target
            // package, so it can open the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            share.setType(mimeType);
            share.putExtra(Intent.EXTRA_STREAM, imageContentUri);

            iContext.grantUriPermission(packageName, imageContentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            share.setPackage(packageName);
            iContext.startActivity(share);
        } catch (Exception e) {
            // If the targeted intent cannot be built or started, the chooser is shown as a
            // fallback.
            launchIntentChooser(mimeType, imageContentUri, urlToLoadGif);
        }
    }

    

    private void registerToConnectionChanges() {
        // Returns early when a receiver is already registered, so only one receiver exists per
        // panel.
        if (iConnectionChangeReceiver != null) return;

        // Setting the intent filter
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        iConnectionChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    checkInternetConnectivity();
                } catch (Throwable e) {
                }
            }
        };

        // From API 26 the overload with a flags argument is used and the receiver is marked
        // exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            iContext.registerReceiver(iConnectionChangeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            iContext.registerReceiver(iConnectionChangeReceiver, filter);
        }
    }

    private void unregisterToConnectionChanges() {
        // Returns early when nothing is registered, so onPause and onDestroy can both call it.
        if (iConnectionChangeReceiver == null) return;

        iContext.unregisterReceiver(iConnectionChangeReceiver);

        iConnectionChangeReceiver = null;
    }

    public void checkInternetConnectivity() {
        boolean isNowOnline = NetworkUtils.isOnline(iContext);
        // Only an offline-to-online change triggers the hook. Example: previous false and now true
        // calls it; true then true does not.
        if (isNowOnline && !iPreviousConnectionWasOnline) { // network just returned

            connectionIsBackFromOffline();
        }

        iPreviousConnectionWasOnline = isNowOnline;
    }

    /**
     * Subclass hook, empty here.
     */
    protected void connectionIsBackFromOffline() {

    }

    @Override
    protected boolean onScrollDownDirection(int intensity) {
        // Scrolls below the swipe threshold go to the base handler; larger downward scrolls hide
        // the parent's tab bar.
        if (intensity < SWIPE_TO_TRIGGER_DISTANCE) {
            return super.onScrollDownDirection(intensity);
        }

        if (getParent() != null) {
            return ((PanelGroup) getParent()).hideTabBar(true);
        }

        return super.onScrollDownDirection(intensity);
    }

    @Override
    protected boolean onScrollUpDirection(int intensity) {
        // Any upward scroll shows the parent's tab bar when a parent exists.
        if (getParent() != null) {
            return ((PanelGroup) getParent()).showTabBar(true);
        }
        return super.onScrollUpDirection(intensity);
    }

    @Override
    protected boolean onSwipeDownDirection(float intensity) {
        // A downward swipe also shows the tab bar, unlike a large downward scroll, which hides it.
        if (getParent() != null) {
            return ((PanelGroup) getParent()).showTabBar(true);
        }
        return super.onSwipeDownDirection(intensity);
    }

    /**
     * Subclass hook, empty here, run from a tile's load-failure callback.
     */
    protected void notifyCouldntLoadAnything() {

    }
}
