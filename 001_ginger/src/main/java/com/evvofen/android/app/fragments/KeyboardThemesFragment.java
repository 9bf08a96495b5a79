/*
 * Shows the installed keyboard themes as a grid of preview cards and lets the user select, share,
 * edit or delete a theme. On resume the list is rebuilt from the theme provider, the current
 * selection is marked, and the list is sorted so the selected theme comes first; on pause the
 * loaded infos are released. The adapter binds each card from the shared iThemesArray and loads
 * preview images on worker threads. Selection changes go through setKBThemeSelection, which flags
 * one entry, can persist the choice and can scroll to it. The delete dialog edits the same array
 * and then runs the same mark-then-sort sequence.
 */
package com.evvofen.android.app.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.internal.controller.AppController;
import com.evvofen.android.internal.lib.ws.response.objects.StoreProductEx;
import com.evvofen.android.internal.store.GingerStoreManager;
import com.evvofen.android.internal.theme.KBThemeInfo;
import com.evvofen.android.internal.theme.ThemeProvider;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class KeyboardThemesFragment extends BaseFragment  {

    private static final boolean DBG = false ;
    private static final String TAG = "KeyboardThemesFragment";
    private Context iContext;
    private View iContentView;

    /**
     * Backing list for the adapter; it is cleared and refilled on each resume and emptied on
     * pause, so it is only populated while the fragment is visible.
     */
    private ArrayList<KBThemeInfoExtension> iThemesArray = new ArrayList<>();

    /**
     * Preview size in pixels, computed once in onCreateView and shared by every bound row, the
     * worker-thread image loads and the share action.
     */
    private int iPreviewImageWidth;
    private int iPreviewImageHeight;

    private ThemesListAdapter iAdapter;
    /**
     * Row selected by its ripple button's parent view, tracked so a tap can clear the old
     * highlight without rebinding the whole list.
     */
    private boolean isOnTheEndOfTheList;

    /**
     * A theme id handed in from the store screen; when set it overrides the provider's selection
     * once and is then reset to empty.
     */
    private String iSelectedThemeFromStore = "";
    private View createThemeFAB;
    /**
     * Side margin in pixels used both to shrink the phone preview width and as a top margin and
     * height padding in each row.
     */
    private int margin;
    private String whereFrom="";
    private boolean isBannerDisabled=false;
    private RecyclerView themesRecyclerView;

    private boolean hideStoreBanner = false;

    private boolean disableDelete = false;


    public KeyboardThemesFragment() {
    }

    /**
     * With this constructor no origin is recorded, so both flags keep their false defaults.
     */
    public KeyboardThemesFragment(Context aContext) {
        iContext = aContext;
    }

    /**
     * Records the origin; for "Settings" and "Personalize" the delete and banner flags are set
     * explicitly, and any other value leaves the defaults.
     */
    public KeyboardThemesFragment(Context aContext, String whereFrom) {
        iContext = aContext;
        this.whereFrom = whereFrom;
        if (this.whereFrom.equals("Settings")) { //setting from keyboard settings screen
            disableDelete = false;
            hideStoreBanner = false;
        } else if (this.whereFrom.equals("Personalize")) {
            disableDelete = false;
            hideStoreBanner = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The no-argument constructor leaves iContext unset, so the hosting activity is used
        // instead.
        if (iContext == null)
            iContext = getActivity();

        GingerAnalytics.getInstance().setScreenName("/themes");
        GingerAnalytics.getInstance().sendEvent("themes", "open", "");

        // On phones the preview fills the screen width minus both side margins, at a fixed 0.714
        // aspect. Example: widthPixels 1080 and margin 24 give width 1032 and height (int)(1032 *
        // 0.714) = 736. Large tablets take both sizes from dimension resources.
        if (!Utils.isTabletLarge(iContext)) {

            if (iContext != null) {
                iPreviewImageWidth = iContext.getResources().getDisplayMetrics().widthPixels;
                margin = (int) iContext.getResources().getDimension(R.dimen.theme_selection_image_side_margin);
                iPreviewImageWidth -= margin * 2;

                iPreviewImageHeight = (int) (iPreviewImageWidth * 0.714);
            }
        } else {
            iPreviewImageWidth = (int) iContext.getResources().getDimension(R.dimen.item_theme_image_width);
            iPreviewImageHeight = (int) iContext.getResources().getDimension(R.dimen.item_theme_image_height);
        }

        iContentView = inflater.inflate(R.layout.fragment_keyboard_themes, container, false);
        createThemeFAB = iContentView.findViewById(R.id.createThemeFAB);


        createThemeFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is cast to Activity here, so this button assumes the fragment was
                // given an activity as its context.
                AppUtils.openCreateThemeScreenWithAnimation(iContext, AppUtils.OpenCreateThemeScreenLocation.FLOATING_BUTTON, (Activity) iContext,view);

            }
        });

        themesRecyclerView = (RecyclerView) iContentView.findViewById(R.id.themesRecyclerView);
        themesRecyclerView.setHasFixedSize(true);

        // Phones use a single column; the span count is raised just below for large tablets.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(iContext,1);

        themesRecyclerView.setLayoutManager(gridLayoutManager);

        // Large tablets show two columns, or three in landscape.
        if (Utils.isTabletLarge(iContext)) {
            gridLayoutManager.setSpanCount(2);
            if (Utils.isLandsacpeMode(iContext))
                gridLayoutManager.setSpanCount(3);
        }


        iAdapter = new ThemesListAdapter();
        themesRecyclerView.setAdapter(iAdapter);


        return iContentView;


    }


    public void onResume() {

        super.onResume();
        // Rebuilding the list on every resume picks up themes created, edited or downloaded while
        // this screen was in the background.
        reloadData();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the theme infos while the screen is not shown; onResume reloads them.
        unloadKBThemeInfo();
    }


    @Override
    public void onStart() {

        super.onStart();
        // Removes the action bar shadow only when hosted by MainActivity on Lollipop or later,
        // where elevation exists.
        if (iContext != null && iContext instanceof MainActivity) {
            if (((MainActivity) iContext).getSupportActionBar() !=null && Utils.isOnLollipop()) {
                ((MainActivity) iContext).getSupportActionBar().setElevation(0);

            }
        }
    }

    /**
     * The order is load-bearing. The old infos are released first, then the list is rebuilt. Next
     * the selection is marked with scroll on, and only then sorted, so the selected theme moves to
     * the top. The scroll position is looked up when the posted scroll runs, so it points at the
     * theme's position after sorting.
     */
    public void reloadData() {

        // reloadData assumes onCreateView has already run, since unload, the selection and the
        // notify all use the adapter.
        unloadKBThemeInfo();

        loadKBThemeInfo();

        markSelectedTheme(true);

        sortThemeArrays();

        iAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void unloadKBThemeInfo() {
        if (iThemesArray.isEmpty())
            return;

        // The entries are copied and the list cleared and announced to the adapter before any info
        // is released, so no row binds from an info that has already been freed.
        ArrayList<KBThemeInfoExtension> released = new ArrayList<>(iThemesArray);

        iThemesArray.clear();

        iAdapter.notifyDataSetChanged();

        for (KBThemeInfoExtension item : released) {
            item.info.releaseInfo() ;

        }

    }

    /**
     * Decides which theme to mark: a pending store id wins over the provider's saved selection.
     * The scroll is animated only when the id came from the store, and the pending id is cleared
     * so later reloads fall back to the provider.
     */
    private void markSelectedTheme(boolean scroll) {
        String selectedId = iSelectedThemeFromStore;
        if (Utils.isEmpty(selectedId)) {
            selectedId = ThemeProvider.getSelectedThemeId();
        }

        boolean isAfterDownload = Utils.hasContent(iSelectedThemeFromStore);

        // persist is false because this only reflects an existing selection and does not write it
        // back.
        setKBThemeSelection(selectedId, scroll, isAfterDownload, null, false);

        iSelectedThemeFromStore = "";
    }

    /**
     * Must be called before the next reloadData for the store choice to take effect; it is
     * consumed by one markSelectedTheme.
     */
    public void setSelectedThemeFromStore(String themeId) {
        iSelectedThemeFromStore = themeId;
    }


    public View getContentView() {
        return iContentView;
    }

    /**
     * Builds one list entry per theme id the provider reports, skipping ids with no info, hidden
     * themes and one fixed id named by the literal below.
     */
    private void loadKBThemeInfo() {
        iThemesArray.clear();

        String[] ids = ThemeProvider.getExistingThemeIds(iContext);
        for (int i = 0; i < ids.length; i++) {


            KBThemeInfo info = ThemeProvider.getKeyboardThemeInfo(ids[i], iContext);
            if (info != null && !info.isHidden() && !info.getId().equals("com.evvofen.keyboard.theme.ginger_page")) {
                KBThemeInfoExtension item = new KBThemeInfoExtension(iContext);
                item.info = info;
                // The tag is the index in the provider's id array, not in this list, so it can
                // skip numbers when themes are filtered out.
                item.setTag(Integer.valueOf(i));
                iThemesArray.add(item);

            }
        }
    }


    /**
     * Orders the list by the comparator and then moves the selected entry to the front.
     */
    private void sortThemeArrays() {


        // Two themes that both ship in assets keep the fixed iPredefineThemesOrder rank. Non-asset
        // themes come before asset themes and go newest first by creation date. An asset theme
        // with no entry in iPredefineThemesOrder goes after the ranked asset themes.
        Collections.sort(iThemesArray, new Comparator<KBThemeInfoExtension>() {
            @Override
            public int compare(KBThemeInfoExtension a1, KBThemeInfoExtension a2) {
                // The asset lookup runs for both sides of every comparison, so sorting calls it
                // many times per theme.
                boolean a1ExistInAssets = ThemeProvider.themeExistInAssetes(a1.info.getId(), KeyboardThemesFragment.this.iContext);
                boolean a2ExistInAssets = ThemeProvider.themeExistInAssetes(a2.info.getId(), KeyboardThemesFragment.this.iContext);

                if (a1ExistInAssets && a2ExistInAssets) {
                    Integer r1 = ThemeProvider.iPredefineThemesOrder.get(a1.info.getId());
                    Integer r2 = ThemeProvider.iPredefineThemesOrder.get(a2.info.getId());
                    if (r1 == null || r2 == null)
                        return r1 == null ? (r2 == null ? 0 : 1) : -1;
                    return Integer.compare(r1, r2);
                } else if (a1ExistInAssets != a2ExistInAssets) {
                    // Example: a1 downloaded, a2 in assets gives -1, so the downloaded theme comes
                    // first.
                    return a1ExistInAssets ? 1 : -1;
                } else {
                    // The arguments are swapped to give a descending date order, so the newest
                    // theme is first.
                    return a2.info.getDateCreated().compareTo(a1.info.getDateCreated());
                }

            }
        });


        // Removing at i and inserting at 0 shifts the earlier entries right by one, so the loop
        // still moves on to the next entry. Each selected entry found is moved to the front.
        for (int i = 0; i < iThemesArray.size(); i++) {
            if (iThemesArray.get(i).isSelected) {
                KBThemeInfoExtension kbInfo = iThemesArray.remove(i);
                iThemesArray.add(0, kbInfo);
            }

        }
    }


    /**
     * Every row is a theme card; the header constants and isHeader do not affect getItemViewType,
     * which returns the item type for all positions.
     */
    class ThemesListAdapter extends RecyclerView.Adapter<ThemesViewHolder> {

        private static final int ITEM_VIEW_TYPE_HEADER = 0;
        private static final int ITEM_VIEW_TYPE_ITEM = 1;

        private View selectedView;

        public ThemesListAdapter() {
        }

        @Override
        public ThemesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View mainGroup = inflater.inflate(R.layout.item_theme, viewGroup, false);
            return new ThemesViewHolder(mainGroup);

        }


        @Override
        public void onBindViewHolder(ThemesViewHolder v, final int aPosition) {


            // The border and the image each get their own LayoutParams object of the same size,
            // because one params instance should not be shared by two views.
            RelativeLayout.LayoutParams themeImageParams;

            final int width = iPreviewImageWidth;
            final int height = iPreviewImageHeight;
            final ThemesViewHolder holder = v;

            final KBThemeInfoExtension themeItem = iThemesArray.get(aPosition);

            themeImageParams = new RelativeLayout.LayoutParams(width, height);
            if (Utils.isPhone(iContext))
                themeImageParams.topMargin = margin;
            holder.bordersView.setLayoutParams(themeImageParams);


            // Because rows are recycled, the selection visuals are set on every bind in both
            // branches, and selectedView is dropped when its row is rebound to an unselected
            // theme, so removeSelection never clears a row that now shows a different theme.
            if (themeItem.isSelected) {
                selectedView = (View) v.btnRipple.getParent();

                holder.imageThemeSelected.setVisibility(View.VISIBLE);
                ViewUtils.setBackground(holder.bordersView, iContext.getResources().getDrawable(R.drawable.theme_selected_border));


            } else {
                if (selectedView == (View) v.btnRipple.getParent())
                    selectedView = null;


                holder.imageThemeSelected.setVisibility(View.GONE);
                holder.bordersView.setBackgroundDrawable(null);
            }

            themeImageParams = new RelativeLayout.LayoutParams(width, height);
            if (Utils.isPhone(iContext))
                themeImageParams.topMargin = margin;

            holder.imageTheme.setLayoutParams(themeImageParams);


            // A cached drawable is shown at once; otherwise the row is hidden until the worker
            // below finishes.
            if (themeItem.info.isDrawableLoaded()) {
                holder.imageTheme.setVisibility(View.VISIBLE);
                holder.imageTheme.setImageDrawable(themeItem.info.getDrawable(width, height));

            } else {
                holder.imageTheme.setVisibility(View.INVISIBLE);
                // If the drawable is not loaded yet, it is built off the main thread while the
                // image stays invisible. It is then faded in on the main thread. If the holder is
                // recycled before that finishes, the late drawable is dropped.
                Thread worker = new Thread(new Runnable() {
                    public void run() {

                        Utils.setThreadName(this);

                        final Drawable drawable = themeItem.info.getDrawable(width, height);


                        Utils.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // The tag is set to the row's theme later in this same bind,
                                // before the posted runnable can run, so a mismatch means the
                                // holder has since been rebound to another theme.
                                if (holder.btnRipple.getTag() != themeItem)
                                    return;
                                holder.imageTheme.setImageDrawable(drawable);
                                holder.imageTheme.setVisibility(View.VISIBLE);

                                // Fade the preview in
                                Animation a = AnimationUtils.loadAnimation(iContext, R.anim.fade_in);
                                holder.imageTheme.startAnimation(a);

                            }
                        });

                    }
                });

                worker.start();


            }

            // The ripple button covers the whole card: image height plus title height plus margin
            // plus the top-margin dimension. Example: 736 + 120 + 24 + 16 = 896 pixels.
            int btnRippleHeight = height + holder.titleContiner.getLayoutParams().height + margin ;

            int topMargin = (int) iContext.getResources().getDimension(R.dimen.themes_image_top_margin);
            btnRippleHeight += topMargin;

            RelativeLayout.LayoutParams rippleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, btnRippleHeight);
            holder.btnRipple.setLayoutParams(rippleParams);


            // The tag links the button to its list entry for the click handler and for the
            // stale-image check in the worker.
            holder.btnRipple.setTag(themeItem);
            holder.btnRipple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KBThemeInfoExtension kbInfo = (KBThemeInfoExtension) view.getTag();
                    // Tapping the theme that is already selected does nothing. Otherwise the old
                    // row's highlight is cleared directly, and the new selection is redrawn only
                    // on the tapped row and persisted to the provider.
                    if (!kbInfo.isSelected) {

                        if (!kbInfo.info.isGeneratedTheme()) {
                            kbInfo.info.getName();
                        }

                        removeSelection();
                        setKBThemeSelection(kbInfo.info.getId(), false, false, view, true);

                        // Only themes that cannot be deleted report the predefined-theme usage
                        // event, labeled with the theme's short id.
                        if ( ! kbInfo.info.isDeletable()) {
                            AppController.getInstance().getUserUsageData().onThemePredefinedUsage.setEventLabel(ThemeProvider.getShortId(kbInfo.info.getId()));
                            AppController.getInstance().getUserUsageData().onThemePredefinedUsage.dispatchEvent();
                        }

                    }

                }
            });

            holder.btnRipple.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // The long click is always consumed by returning true, even when deletion is
                    // not offered, so no tap is handled after it.
                    if (themeItem.info.isDeletable() && !disableDelete)
                        showDeleteThemeDialog(themeItem.info.getId(), aPosition);

                    return true;
                }
            });

            holder.lblThemeName.setText(themeItem.info.getName());

            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The share image is the preview drawable, cast to BitmapDrawable to get its
                    // bitmap. If the store knows the theme, its product short id and hidden-reward
                    // flag replace the theme id and the default false.
                    Drawable themeImage = themeItem.info.getDrawable(iPreviewImageWidth, iPreviewImageHeight);
                    Bitmap bitmap = ((BitmapDrawable)themeImage).getBitmap();
                    String productShortId = themeItem.info.getId();
                    boolean isPurchaseIncentive = false;
                    StoreProductEx product = GingerStoreManager.getInstance(iContext).getProductIfExist(productShortId);

                    if (product != null) {
                        productShortId = product.productShortId;
                        isPurchaseIncentive = product.isHiddenReward();
                    }

                    // Generated themes use a separate share path that does not take a product id.
                    if (themeItem.info.isGeneratedTheme())
                        AppLogic.shareGeneratedTheme(iContext, themeItem.info.getName(), bitmap, "MyThemes", true, null);
                    else
                        AppLogic.shareTheme(iContext, themeItem.info.getName(), productShortId, null, bitmap, "KeyboardThemesScreen", true, null,isPurchaseIncentive);
                }
            });

            holder.btnEdit.setVisibility(themeItem.info.isEditable() ? View.VISIBLE : View.GONE);
            holder.btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openCreateThemeScreen(iContext, AppUtils.OpenCreateThemeScreenLocation.EDIT_BUTTON, themeItem.info.getId());

                }
            });






            holder.btnDelete.setVisibility(themeItem.info.isDeletable()  ? View.VISIBLE : View.GONE);
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, and the dialog uses it to
                    // remove the entry from iThemesArray.
                    showDeleteThemeDialog(themeItem.info.getId(), aPosition);

                }
            });

        }

        //reset last selected view
        public void removeSelection() {
            setSelected(selectedView, false);
        }

        /**
         * Finds the check mark and border as siblings of the given ripple button through its
         * parent. A null view is ignored, which covers removeSelection when no row is tracked;
         * only the true case updates selectedView.
         */
        public void setSelected(View view, boolean selectedStatus) {
            if (view == null)
                return;

            ImageView imageThemeSelected = (ImageView) ((ViewGroup) view.getParent()).findViewById(R.id.imageThemeSelected);
            ImageView bordersView = (ImageView) ((ViewGroup) view.getParent()).findViewById(R.id.bordersView);
            if (selectedStatus) {
                imageThemeSelected.setVisibility(View.VISIBLE);
                ViewUtils.setBackground(bordersView, iContext.getResources().getDrawable(R.drawable.theme_selected_border));
                selectedView = view;
            } else {
                imageThemeSelected.setVisibility(View.GONE);
                bordersView.setBackgroundDrawable(null);
            }
        }


        public boolean isHeader(int position) {
            return position == 0;
        }


        @Override
        public int getItemViewType(int position) {

            return ITEM_VIEW_TYPE_ITEM;
        }


        @Override
        public int getItemCount() {
            return iThemesArray.size();
        }



    }

    public class ThemesViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageTheme;
        public ImageView bordersView;
        public ImageView imageThemeSelected;
        public RelativeLayout titleContiner;
        public TextView lblThemeName;
        public ImageButton btnRipple;;
        public ImageView btnShare;
        public ImageView btnEdit;

        public ImageView btnDelete;

        public ThemesViewHolder(View view) {

            super(view);

            imageTheme = (ImageView) view.findViewById(R.id.imageTheme);

            bordersView = (ImageView) view.findViewById(R.id.bordersView);

            imageThemeSelected = (ImageView) view.findViewById(R.id.imageThemeSelected);

            titleContiner = (RelativeLayout) view.findViewById(R.id.titleContiner);
            lblThemeName = (TextView) view.findViewById(R.id.lblThemeName);
            btnRipple = (ImageButton) view.findViewById(R.id.btnRipple);
            btnShare = (ImageView) view.findViewById(R.id.btnShare);
            btnEdit = (ImageView) view.findViewById(R.id.btnEdit);

            btnDelete = (ImageView) view.findViewById(R.id.btnDelete);

        }
    }





    /**
     * A list entry that pairs a theme info with its selection flag; extending View gives it the
     * setTag used when loading.
     */
    private class KBThemeInfoExtension extends View {
        public KBThemeInfoExtension(Context c) {
            super(c);
        }

        public KBThemeInfo info;
        public boolean isSelected = false;


    }


    /**
     * Asks for confirmation and then deletes the theme from the provider and from the store's
     * downloaded products before updating the list.
     */
    private void showDeleteThemeDialog(final String themeId, final int position) {
        String title = "Delete theme?";

        AlertDialog.Builder builder = new AlertDialog.Builder(iContext, 2);

        TextView tv = new TextView(iContext); // title
        tv.setText(title);
        tv.setTextColor(iContext.getResources().getColor(android.R.color.white));
        tv.setPadding(0, 35, 0, 35);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);

        builder.setView(tv);

        builder.setPositiveButton(R.string.lbl_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThemeProvider.deleteTheme(themeId, iContext);

                GingerStoreManager.getInstance(iContext).removeDownloadedProduct(themeId);

                // The entry is kept so its info can be released last, after the adapter has been
                // told about the change and no longer shows it.
                KBThemeInfoExtension kbInfo = iThemesArray.get(position);

                iThemesArray.remove(position);

                // The selection is worked out again without scrolling, since the deleted theme may
                // have been the selected one.
                markSelectedTheme(false);

                sortThemeArrays();

                iAdapter.notifyDataSetChanged();

                kbInfo.info.releaseInfo() ;
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The buttons are styled only after show, because getButton returns the buttons once the
        // dialog has been created.
        AlertDialog dialog = builder.create();
        dialog.show();

        Button btnPositive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnPositive.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));

        if (btnPositive != null) {
            btnPositive.setTextColor(iContext.getResources().getColor(R.color.lbl_delete_theme_color));
        }


        Button btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        btnNegative.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btnNegative.setTypeface(FontUtils.getTypefaceRobotoRegular(iContext));

    }

    /**
     * Marks themeId as selected across the list, optionally saving it through the provider. A null
     * view redraws the whole list; a given view updates only that row. If the id is not in the
     * list, nothing changes.
     */
    private void setKBThemeSelection(String themeId, final boolean scroll, final boolean withEffect, final View view, boolean persist) {

        if( iThemesArray == null ) return;

        int i = 0;
        final int index;
        //finding the position of the theme id in order to scroll to it
        for (KBThemeInfoExtension item : iThemesArray) {
            if (item.info.getId().equals(themeId))
                break;

            i++;
        }

        // When the loop runs off the end without a match, i equals the list size, and it is turned
        // into -1 to mean not found.
        if (i == iThemesArray.size())
            i = -1;

        index = i;

        if (i == -1)
            return;

        final KBThemeInfoExtension selectedItem = iThemesArray.get(i);

        // Every other entry is cleared, so at most one entry with this id stays selected, and the
        // provider is only written when persist is true.
        for (KBThemeInfoExtension item : iThemesArray) {
            if (item.info.getId().equals(themeId)) {
                item.isSelected = true;
                if (persist) {
                    ThemeProvider.setSelectedKeyboardThemeProps(themeId, iContext, true);

                }
            } else
                item.isSelected = false;
        }

        if( view == null ) iAdapter.notifyDataSetChanged();
        else {

            iAdapter.setSelected(view, true);
        }

        // The delay is 500 ms for the animated store case and 1 ms otherwise, and the position is
        // looked up when the scroll runs, after any sort that follows this call.
        if (scroll) {
            themesRecyclerView.postDelayed(new Runnable() {
                                       @Override
                                       public void run() {
                                           int position = iThemesArray.indexOf(selectedItem);
                                           if (position < 0)
                                               return;
                                           if (!withEffect) {
                                               themesRecyclerView.scrollToPosition(position);
                                           } else {
                                               themesRecyclerView.smoothScrollToPosition(position);
                                           }
                                       }
                                   }
                    , withEffect ? 500 : 1
            );
        }
    }



}
