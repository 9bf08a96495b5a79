/*
 * Shows a grid of sticker drawable ids and sends a tapped sticker to the app being edited.
 * onResume fills the grid and onPause empties it, and the column count and cell size follow the
 * screen orientation. A tap first tries to commit the sticker as PNG content through the
 * keyboard's editing utilities. If that is unavailable or fails, it shares a JPG through
 * ACTION_SEND aimed at the package held in GingerCandidateView.iPackageName, and falls back to a
 * share bottom sheet. Decoded bitmaps are kept in a per-sticker cache that cleanCache recycles and
 * empties.
 */
package com.evvofen.android.internal.panel.ginger;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.panel.GridViewPanel;
import com.evvofen.android.internal.panel.ginger.objects.StickerImageView;
import com.evvofen.android.internal.utils.BitmapUtils;
import com.evvofen.android.internal.utils.ThreadNamer;
import com.evvofen.android.internal.utils.UriFromExternalStorage;
import com.evvofen.android.internal.utils.UriFromFileProvider;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.view.PermissionActivity;
import com.evvofen.android.internal.view.PermissionResult;
import com.evvofen.android.internal.view.ShareUsingBottomSheet;
import com.evvofen.android.internal.view.cp.GingerCandidateView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class StickersPanel extends GridViewPanel {

    /**
     * Set the packages that can send a sticker by using uri from external storage.
     */
    private static String[] uriFromExternalStoragePackages = {"com.android.mms" /*Default Message android app*/};


    /**
     * Checks if the package requires sending an Uri from external storage
     *
     * @param packageName the package name that we try to paste the sticker
     * @return true if the package is listed in {@link #uriFromExternalStoragePackages}
     */
    public static boolean shouldSendUriFromExternalStorage(String packageName) {
        // packageName must not be null, because equals is called on it.
        for (int i = 0; i < uriFromExternalStoragePackages.length; i++)
            if (packageName.equals(uriFromExternalStoragePackages[i]))
                return true;
        return false;
    }

    private static String iRandomFileName = "";


    private final String TAG = StickersPanel.class.getSimpleName();

    private String iName;

    /**
     * Drawable resource ids shown in the grid. Copied in the constructor, so later changes to the
     * caller's list do not affect it.
     */
    ArrayList<Integer> iStickers;

    /**
     * The orientation in effect when the grid was last sized. onResume compares against it to tell
     * whether the panel must be resized.
     */
    private boolean isLandScapeMode;
    /**
     * Cell width in pixels, derived from the display width in setPanelWidthAndHeight.
     */
    private int iImageWidthAndHeight = 0;

    private HashMap<Integer, Bitmap> iStickerBitmapCached = new HashMap<>();
    /**
     * Sticker ids whose decode task has started but not yet finished. Added in the task
     * constructor and removed in onPostExecute whatever the result.
     */
    private HashSet<Integer> iListOfRunningBitmapTasks;


    public StickersPanel(Context aContext, ArrayList<Integer> iStickerList, String aName) {
        super(aContext);
        this.iStickers = new ArrayList<>(iStickerList);
        iListOfRunningBitmapTasks = new HashSet<Integer>();
        iName = aName;
    }

    @Override
    public View onCreate(Bundle aState) {
        View view = super.onCreate(aState);
        setPanelWidthAndHeight();
        // The grid starts empty. Items are set only in onResume and cleared again in onPause.
        setItems(EMPTY_LIST);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resize only if the orientation has changed since the last sizing.
        if (isLandScapeMode != Utils.isLandsacpeMode(iContext)) {
            setPanelWidthAndHeight();
        }
        setItems(iStickers);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause() " + iName);
        super.onPause();
        // Runs after the superclass pause and leaves the grid empty while paused.
        setItems(EMPTY_LIST);
    }

    private void setPanelWidthAndHeight() {
        WindowManager wm = (WindowManager) iContext.getSystemService(iContext.WINDOW_SERVICE);
        int iNumberOfColumns = 3;
        if (Utils.isLandsacpeMode(iContext)) {
            iNumberOfColumns = 5;
            // Example: a width of 1920 in landscape gives 5 columns of 384 px. A width of 1080 in
            // portrait gives 3 columns of (int) 359.64 = 359 px.
            iImageWidthAndHeight = (int) (wm.getDefaultDisplay().getWidth() * .2);
        } else {
            iNumberOfColumns = 3;
            iImageWidthAndHeight = (int) (wm.getDefaultDisplay().getWidth() * .333);
        }
        setGridColumns(iNumberOfColumns, iImageWidthAndHeight);
        // Recorded after resizing so the check in onResume has the orientation that matches the
        // current grid.
        isLandScapeMode = Utils.isLandsacpeMode(iContext);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveState(Bundle aState) {
        super.onSaveState(aState);
    }

    @Override
    public void onLoadState(Bundle aState) {
        super.onLoadState(aState);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // releaseViewItem sets the tag to null, so released views ignore taps.
            if (v.getTag() == null)
                return;

            // Taps on the attribution tiles do nothing.
            if (v.getTag().equals(R.drawable.powered_by_aniways_black) || v.getTag().equals(R.drawable.powered_by_aniways_white))
                return;

            // The tag holds the Integer drawable id that getViewItem stored.
            int stickerId = ((int) v.getTag());
            // The sticker is shared only when committing returns false.
            boolean ans = commitImage(stickerId);
            if (!ans) {
                shareImage(stickerId);
            }
            // Usage is recorded after either path, whether or not a send succeeded.
            AppController.getInstance().getUserUsageData().onEmojiUse.append(1f);
        }
    };

    private boolean commitImage(final int stickerId) {
        // With no keyboard controller, commitImage returns false, so the caller falls back to
        // sharing.
        if (!KeyboardController.isCreated()) {
            return false;
        }

        boolean canCommitImage = KeyboardController.getInstance().getEditingUtils().isCommitContentSupported("image/png");
        if (!canCommitImage) {
            return false;
        }

        // Builds a PNG content URI from the drawable resource and hands it to commitContent, whose
        // boolean becomes the result.
        Uri uriForStickerResId = UriFromFileProvider.getInstance().getImageUriFromResource(iContext, stickerId, "png", false);
        return KeyboardController.getInstance().getEditingUtils().commitContent(uriForStickerResId, "image/png", "", false);
    }

    private void shareImage(final int stickerId) {
        // May be null. launchIntent then falls back to the chooser.
        String pacakgeName = generatePacakge();
        Uri uriForStickerResId = null;

        // When the target package name contains this string, a JPG URI from the file provider is
        // used, with the final argument true.
        if (pacakgeName != null && pacakgeName.contains("com.whatsapp")) {
            uriForStickerResId = UriFromFileProvider.getInstance().getImageUriFromResource(iContext, stickerId, "jpg", true);
        } else if (!Utils.isAndroidOreoAndAbove()) {
            // Below Android O the sticker is shared from external storage, which needs the write permission.
            if (!Utils.checkForPermission(iContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The share happens later, inside the callback, and uses the package read at that
                // time. The return below stops an immediate launch without a URI.
                Utils.askForPermission(iContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, pacakgeName, new PermissionResult() {
                    @Override
                    public void gotPermissionResult(boolean permissionResult) {
                        Uri iUri = UriFromExternalStorage.getInstance().getImageUriFromResource(iContext, stickerId, "jpg");
                        launchIntent("image/jpg", generatePacakge(), iUri);
                    }
                });
                return;
            }
            uriForStickerResId = UriFromExternalStorage.getInstance().getImageUriFromResource(iContext, stickerId, "jpg");
        } else {
            // From Android O onward, the URI comes from the file provider and no storage
            // permission is needed.
            uriForStickerResId = UriFromFileProvider.getInstance().getImageUriFromResource(iContext, stickerId, "jpg", false);
        }
        launchIntent("image/jpg", pacakgeName, uriForStickerResId);
    }

    private void launchIntent(String mime, String aPackage, Uri uri) {
        // With no target package, the sticker is offered through the bottom sheet instead.
        if (aPackage == null || aPackage.isEmpty()) {
            launchIntentChooser(mime, uri);
            return;
        }
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on a context that
            // is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType(mime);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Read access to the URI is granted directly to the target package, in addition to the
            // flag on the intent.
            iContext.grantUriPermission(aPackage, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Restricting the intent to one package makes startActivity throw when that package
            // has no matching activity. The catch below then shows the chooser.
            intent.setPackage(aPackage);
            iContext.startActivity(intent);
        } catch (Exception e) {
            launchIntentChooser(mime, uri);
        }
    }

    private void launchIntentChooser(String mime, Uri uri) {
        // Shows a share sheet for the URI, titled "Share Sticker".
        new ShareUsingBottomSheet.Builder(iContext).setImageUri(uri).setDialogTitle("Share Sticker").create().show();
    }

    private String generatePacakge() {
        // The static field is read on every call, so the result is the package recorded at the
        // moment of the call.
        return GingerCandidateView.iPackageName;
    }

    /**
     * The grid view item
     *
     * @param convertView - when null make one
     * @param aItem       the item the is about to be created
     * @param aPosition   the position in the grid it about to be created
     * @return the view for the grid
     */
    @Override
    protected View getViewItem(View convertView, Object aItem, int aPosition) {
        // Recycled views come from this method, so the cast to StickerImageView holds for them.
        StickerImageView frame = (StickerImageView) convertView;
        final Integer sticker = (Integer) aItem;


        boolean isCovertViewEmpty;

        if (frame == null) {
            isCovertViewEmpty = true;
            frame = new StickerImageView(iContext);
            // Each cell is as wide as the column and 0.75 as tall. For example, a width of 359
            // gives a height of (int) 269.25 = 269.
            frame.setLayoutParams(new AbsListView.LayoutParams(iImageWidthAndHeight, (int) (iImageWidthAndHeight * 0.75)));
            int paddingPixels = (int) iContext.getResources().getDimension(R.dimen.sticker_item_padding);
            int paddingDP = (int) Utils.getDpsFromPixels(iContext, paddingPixels);
            frame.setPadding(paddingDP, paddingDP, paddingDP, paddingDP);
            // The click listener is attached only when a view is first created. Recycled views
            // keep it.
            frame.setOnClickListener(onClickListener);
        } else {
            isCovertViewEmpty = false;
        }
        // A recycled view that already carries this item is left as it is. A newly created view is
        // always filled.
        if (frame.getTag() != null && frame.getTag().equals(aItem) && !isCovertViewEmpty) {
            // Already showing this sticker; a new view is always filled.
        } else {
            frame.setImageResource(sticker);
            frame.setTag(aItem);
        }
        return frame;
    }


//Caching

    /**
     * Add a {@link Bitmap} to {@link #iStickerBitmapCached}, recycling any bitmap it replaces.
     **/
    private void addBitmapToCache(Integer stickerId, Bitmap b) {

        // put returns the bitmap previously stored for this id, if there was one.
        Bitmap retVal = iStickerBitmapCached.put(stickerId, b);
        if (retVal != null)
            Log.d(TAG, "bitmap in cache was run over!");

        if (retVal != null && !retVal.isRecycled()) {
            Log.d(TAG, "recycled image before running over!");
            retVal.recycle();
        }
    }

    /**
     * Clearing the tag makes the click listener ignore the view and forces getViewItem to refill
     * it.
     */
    @Override
    protected void releaseViewItem(View view) {
        ((StickerImageView) view).setTag(null);
    }


    /**
     * A {{@link AsyncTask} } to decode a {{@link Bitmap } }
     */
    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * A weak reference lets the view be collected while a decode is still running.
         */
        private final WeakReference<ImageView> imageViewReference;
        private Integer stickerId;

        public BitmapWorkerTask(ImageView imageView, Integer emojiResId, int aPosition) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.stickerId = emojiResId;
            iListOfRunningBitmapTasks.add(stickerId);
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(Integer... params) {
            new ThreadNamer(this).start().finish();
            // Decodes the sticker into a square bitmap of the cell size.
            return BitmapUtils.decodeBitmapForSize(iContext, stickerId, iImageWidthAndHeight, iImageWidthAndHeight, false);
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap aBitmap) {

            // The result is applied and cached only while the panel is resumed and the view still
            // exists.
            if (imageViewReference != null && aBitmap != null && isResumed()) {
                final ImageView imageView = imageViewReference.get();

                if (imageView != null) {
                    imageView.setImageBitmap(aBitmap);
                    addBitmapToCache(stickerId, aBitmap);
                }
            }
            // Runs on every outcome, so the id is always removed from the running set.
            iListOfRunningBitmapTasks.remove(stickerId);
        }

        public void executeAsync() {
            // Runs on the shared thread pool, so several decodes can run in parallel.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void cleanCache() {
        // Recycles every cached bitmap, then empties the map.
        for (Map.Entry<Integer, Bitmap> e : iStickerBitmapCached.entrySet()) {
            e.getValue().recycle();
        }
        iStickerBitmapCached.clear();
    }

    private void askForWriteStoragePermission(final Context context, final int imageResId, final String mime) {
        // Both static fields are set before PermissionActivity is started, so the activity can
        // report back to the listener.
        PermissionActivity.iPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        PermissionActivity.permissionResultListener = new PermissionResult() {
            @Override
            public void gotPermissionResult(boolean permissionResult) {
                // The sticker is shared only if the permission was granted.
                if (permissionResult) {
                    Uri uri1 = UriFromExternalStorage.getInstance().getImageUriFromResource(context, imageResId, "jpg");
                    launchIntent(mime, generatePacakge(), uri1);
                }
            }
        };
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // Target package of the share.
        String packageName = generatePacakge();

        // With no target package, the method returns before the permission activity is started.
        if (Utils.isEmpty(packageName)) {
            return;
        }

        // Ask open activities to finish unless the target is a Ginger app.
        if (!packageName.contains("com.evvofen")) {
            // Sent through LocalBroadcastManager, so only receivers in this process see the finish
            // request. It is skipped when the target package contains "com.evvofen".
            Intent iSendBroadcast = new Intent();
            iSendBroadcast.setAction("com.gingerkeyboard.FINISH_ACTIVITIES");
            LocalBroadcastManager.getInstance(context).sendBroadcast(iSendBroadcast);
        }
        context.startActivity(intent);
    }
}
