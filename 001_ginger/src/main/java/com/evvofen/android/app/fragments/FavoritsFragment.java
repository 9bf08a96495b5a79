/*
 * Shows the signed-in user's saved favorite texts in a list, with a search box, a per-row popup
 * for copy, share and delete, and separate empty and sign-up states. Favorites come from AppData's
 * cached list or from FavoritesWS through loadFavorites. Every display change goes through
 * refreshList, which swaps iItems and redraws the adapter. Search results replace iItems but not
 * the cache, so resetFavorites can bring the full list back. Visibility of the info, result and
 * search layouts is decided by showInfoWhenListIsEmpty and setSearchResultsMode. Mirror fields
 * keep that state while views are absent and across saved instance state.
 */
package com.evvofen.android.app.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppData;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.object.Favorite;
import com.evvofen.android.app.ui.swip.SwipeListViewTouchListener;
import com.evvofen.android.app.ws.FavoritesWS;
import com.evvofen.android.app.ws.GingerWSCallbackWithErrorNotifications;
import com.evvofen.android.app.ws.result.FavoriteSuccessResult;
import com.evvofen.android.app.ws.result.GetFavoritesResult;
import com.evvofen.android.internal.Definitions;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.AppUtils;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.keyboard.R;

import java.sql.Date;
import java.util.Arrays;

public class FavoritsFragment extends BaseFragment {

    /**
     * Reads straight from the outer iItems array, so any call to refreshList followed by
     * notifyDataSetChanged changes what it shows. Item ids are just positions, so an id does not
     * stay with a favorite when the array is replaced.
     */
    public class FavoritsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return iItems.length;
        }

        @Override
        public Object getItem(int position) {
            return iItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Read once per row so that the favorite's creation day can be compared with today's
            // day.
            long currentDate =  System.currentTimeMillis();

            final Favorite data = iItems[position];

            // A row is inflated and filled only when the favorite is not flagged as on its second
            // layout. Otherwise the passed convertView is kept as is, and only its tap listener is
            // bound again below.
            if(!data.getIsOnSecondLayout()){

                LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new view is inflated on every call in this branch, and the convertView handed
                // in is ignored.
                convertView = inflater.inflate(R.layout.item_favorits, null);
                TextView lblFavorivs        = (TextView) convertView.findViewById(R.id.lblFavorivs);
                TextView lblFavorivsDate    = (TextView) convertView.findViewById(R.id.lblFavorivsDate);


                lblFavorivs.setText(data.getText());
                lblFavorivs.setTextColor(colorLblFavorits);
                
                // Both dates use "MMM dd", so the year is never compared. A favorite created on
                // Mar 05 of any year shows "today" when the current date is also Mar 05.
                String favoriteDate = DateFormat.format("MMM dd", new Date(data.getCreatedAt())).toString();
                String todayDate = DateFormat.format("MMM dd", new Date(currentDate)).toString();
                DateFormat.format("kk:mm", new Date(data.getCreatedAt())).toString();

                lblFavorivsDate.setTextColor(colorLblFavoritsDate);

                // getString needs the fragment to be attached. When it is detached, the date label
                // keeps whatever text the layout gave it.
                if(isAdded()) {
                    if(favoriteDate.equals(todayDate)){
                        lblFavorivsDate.setText(getString(R.string.today));

                    } else {
                        lblFavorivsDate.setText(favoriteDate);
                    }
                }


                // The popup is tied to the row position captured here, and createPopup reads
                // iItems[position] when it opens.
                convertView.findViewById(R.id.favoritesMoreButton)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createPopup(position);
                    }
                });
            }

            // A tap on the row body stores the text, the id and a transferred flag in AppData, so
            // the editor can read the favorite from there rather than from this adapter.
            convertView.findViewById(R.id.viewSwipContent)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GingerAnalytics.getInstance().sendEvent(
                                "favorite",
                                "search",
                                "tap");

                        AppData.getInstance().setCurrentText(data.getText());
                        AppData.getInstance().setCurrentFavoriteId(data.getId());
                        AppData.getInstance().setIsTransferredFromFavorites(true);

                        // keyboard result mode? one touch copy to clipboard
                        if ( iMainActivity.getMainFragment().isInHubResultMode() && InputMethodUtils.isDefault(iContext)) {
                            // Passing true clears the second-layout flag on every favorite and
                            // redraws the list before the text is copied.
                            releaseEditMode(true);
                            AppLogic.copyText(getMainActivity(), data.getText(), true, "FavoritesMenu", "Favorites");
                        } else {
                            // On a tablet the editor fragment is already on screen, so its text is
                            // set from the AppData values just stored. Otherwise the editor
                            // fragment is opened.
                            if ( isOnTabletMode() )
                                iMainActivity.getMainFragment().getEditorFragment().setTxtEditorTextFromFav();
                            else
                                iMainActivity.getMainFragment().openEditorFragment();
                        }
                    }
                });
            return convertView;
        }

    }

    /**
     * Favorites currently shown, either the cached full list or search results. refreshList
     * assigns the array it receives without copying it, so loadFavorites and this field share one
     * array with the AppData cache.
     */
    private Favorite[] iItems;
    private FavoritsAdapter iAdapter;
    private CustomList listFavorites;
    private LinearLayout infoLayout;
    private LinearLayout notSignedInLayout;
    private View resultLayout;
    private RelativeLayout editTextLayout;
    private View shadowUnderEditext;
    /**
     * Non-null while a more-popup is showing. createPopup returns early while it is set, and the
     * popup's dismiss listener clears it.
     */
    private PopupWindow iMorePopup;

    private TextView lblResultCounter;

    private EditText txtSearch;

    /**
     * These mirror fields hold view state while the views do not exist. onCreateView applies
     * resultLayoutVisibility and lblResultCounterContent, and initTabletSearchView applies
     * txtSearchContent.
     */
    private boolean resultLayoutVisibility;
    private String  txtSearchContent;
    private String  lblResultCounterContent;

    /**
     * Set from outside through setIsOnDraggedItem and cleared by releaseEditMode.
     */
    private boolean isOnDraggedItem;

    private int colorParentView = 0;
    private int colorDraggedBackground = 0;
    /**
     * Filled by onInitViewColors and applied to each freshly inflated row in getView.
     */
    private int colorLblFavorits = 0;
    private int colorLblFavoritsDate = 0;
    private int viewSwipContentDrawableResId = 0;
    private int btnShareDrawableResId = 0;
    private int btnCopyDrawableResId = 0;
    private int btnRemoveImageResId = 0;


    public FavoritsFragment(MainActivity aMainActivity) {
        super(aMainActivity);
        // The field has no initializer, so it starts as an empty array here. This keeps getCount
        // at 0 and hasItems false until data arrives.
        if ( iItems == null )
            iItems = new Favorite[0];

        setFragmentName("Favorites");
    }

    @Override
    protected void clearFragmentData() {
        // The mirror field is cleared as well as the box, so a recreated view does not bring the
        // old query back.
        txtSearchContent = null;

        if ( txtSearch != null )
            txtSearch.setText("");
    }

    @Override
    protected int getFragmentStyle(boolean forTablet) {
        // Outside tablet mode the style is always 1, whatever the base class would pick.
        return (forTablet ? super.getFragmentStyle(forTablet) : 1);
    }

    /**
     * For a position currently on screen, it returns the live child, offset by the header count.
     * For any other position, it builds a detached row through adapter.getView with no
     * convertView. Example: first visible position 10 with 5 children covers 10 to 14, so position
     * 12 with one header maps to child index 12-10+1 = 3.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition + listView.getHeaderViewsCount();
            return listView.getChildAt(childIndex);
        }
    }

    public Favorite[] getFavorites() {
        return iItems;
    }

    public FavoritsAdapter getFavoritsAdapter() {
        return iAdapter;
    }

    @Override
    public int getMenuResId() {
        return R.menu.favorites_menu;
    }

    public boolean getIsOnDraggedItem() {
        return isOnDraggedItem;
    }

    /**
     * Passes false, so the loading dialog is shown while the request runs.
     */
    public void loadFavorites() {
        loadFavorites(false);
    }

    @Override
    public boolean onBackPressed() {
        GingerAnalytics.getInstance().sendEvent(
                "favorite",
                "back",
                "tap");

        return super.onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // When the base class already holds a content view, it is returned without binding again.
        // The view fields from the first inflation stay valid.
        View reusedView = reuseContentView();
        if ( reusedView != null )
            return reusedView;

        // inflate content (only once)
        iContentView = inflater.inflate(R.layout.fragment_favorits, container, false);

        resultLayout = findViewById(R.id.resultLayout);

        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);

        notSignedInLayout = (LinearLayout) findViewById(R.id.favNotSignedInLayout);

        // Some layouts lack this block, hence the null check.
        if(notSignedInLayout != null){
            TextView lblFavSignUp = (TextView) notSignedInLayout.findViewById(R.id.lblFavSignUp);

            SpannableString ss = new SpannableString(getResources().getString(R.string.lbl_favorite_not_signed_up_clickable));
            int ssLength = ss.length();

            // highlight the clickable last 7 characters
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary_color)), ssLength - 7, ssLength, 0);



            lblFavSignUp.setText(ss, TextView.BufferType.SPANNABLE);



            lblFavSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The keyboard is hidden before the register screen opens on top.
                    getMainActivity().getMainFragment().hideKeyboard();
                    AppUtils.openRegisterScreen(getMainActivity(), Definitions.REG_SOURCE_FAV);
                }
            });
        }


        editTextLayout = (RelativeLayout)findViewById(R.id.editTextLayout);
        shadowUnderEditext = findViewById(R.id.shadow_line);

        // Applies the remembered results mode, which restoreInstanceStateForFragment may have set
        // before this view existed.
        setSearchResultsMode(resultLayoutVisibility);

        listFavorites = (CustomList) findViewById(R.id.favorivsList);
        listFavorites.setFavoritsFragment(this);
        // The counter is looked up inside resultLayout, so the layout must contain resultLayout.
        lblResultCounter = (TextView) resultLayout.findViewById(R.id.lblResultCounter);

        lblResultCounter.setText(lblResultCounterContent);

        // A new adapter is made for each inflation. Data lives in iItems, not in the adapter.
        iAdapter = new FavoritsAdapter();
        listFavorites.setAdapter( iAdapter );
        // When the layout has no txtSearch, the field stays null. duringSearch and the restore
        // path then use the action-bar SearchView instead.
        initTabletSearchView();

        if ( hasItems() )
            iAdapter.notifyDataSetChanged();

        showInfoWhenListIsEmpty();

        // A restored query forces the search box and shadow visible, even when
        // showInfoWhenListIsEmpty just hid them for an empty list.
        if(Utils.hasContent(txtSearchContent)){
            if (editTextLayout != null) {
                editTextLayout.setVisibility(View.VISIBLE);
            }

            if (shadowUnderEditext != null) {
                shadowUnderEditext.setVisibility(View.VISIBLE);
            }

        }

        return iContentView;
    }

    @Override
    public void onFavoritesListUpdated() {
        super.onFavoritesListUpdated();

        // The update can arrive after the fragment is detached, when views and resources must not
        // be touched.
        if(!isAdded())
            return;
        // Shows the cached full list, which replaces any search results on screen.
        refreshList(AppData.getInstance().getCurrentFavoritesList());
        showInfoWhenListIsEmpty();
    }

    @Override
    protected void onInitViewColors(boolean forTablet, View contentView, Resources resources) {

        // Tablet mode sets the parent's side margins to 0. Other modes use the
        // right_left_margins_for_tablets dimension.
        int hExtraMargin = 0;
        LinearLayout.LayoutParams lBottomActionLayoutParams = (LinearLayout.LayoutParams) iContentView.findViewById(R.id.parent).getLayoutParams();

        if(forTablet){
            colorLblFavorits = resources.getColor(R.color.lbl_text_color);
            colorLblFavoritsDate = resources.getColor(R.color.favorivs_lbl_date_color);

            lBottomActionLayoutParams.leftMargin = hExtraMargin;
            lBottomActionLayoutParams.rightMargin = hExtraMargin;

        } else {
            colorLblFavorits = resources.getColor(R.color.lbl_text_color);
            colorLblFavoritsDate = resources.getColor(R.color.favorivs_lbl_date_color);

            hExtraMargin = (int) getResources().getDimension(R.dimen.right_left_margins_for_tablets);

            lBottomActionLayoutParams.leftMargin = hExtraMargin;
            lBottomActionLayoutParams.rightMargin = hExtraMargin;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GingerAnalytics.getInstance().sendEvent(
                "favorite",
                "open",
                "");

        // The tablet path always resolves sign-in state. The other path is skipped entirely while
        // a query is typed, so search results are not overwritten.
        if(isOnTabletMode()) {

            if (!Pref.getPref().isUserSignedIn()) {

                // The cache is dropped when signed out, so signing in later sends a fresh load.
                AppData.getInstance().setCurrentFavoritesList(null);
                showSignUpLayout(true);

            } else {

                showSignUpLayout(false);

                Favorite [] currentFavorites = AppData.getInstance().getCurrentFavoritesList();

                // A null cache means nothing was loaded yet, so the network is asked. Otherwise
                // the cache is shown without a request.
                if(currentFavorites == null) {
                    loadFavorites();
                }
                else {
                    refreshList(currentFavorites);
                }
            }

        }
        else if (!duringSearch()) {

            if (!Pref.getPref().isUserSignedIn()) {

                // An empty list is shown right away. The cache is then null, so loadFavorites is
                // called below, and it returns at once because the user is not signed in.
                AppData.getInstance().setCurrentFavoritesList(null);
                refreshList(new Favorite[0]);
                showInfoWhenListIsEmpty();
            }

            Favorite[] favorites = AppData.getInstance().getCurrentFavoritesList();
            if (favorites == null) {
                loadFavorites();
            } else {
                refreshList(favorites);
                showInfoWhenListIsEmpty();
            }
        }
    }

    @Override
    public void onSaveInstanceStateForFragment(Bundle outState) {
        super.onSaveInstanceStateForFragment(outState);

        // Marker key: restoreInstanceStateForFragment does nothing unless the bundle carries it.
        outState.putBoolean("FavoritsFragment", true);
        outState.putParcelableArray("FavoritsFragment.iItems", iItems);
        // The live view text is preferred, with a fallback to the mirror field when the view was
        // never created.
        outState.putString("FavoritsFragment.txtSearch.text", txtSearch != null ? txtSearch.getText().toString() : txtSearchContent);
        outState.putBoolean("FavoritsFragment.inSearchResultsMode", inSearchResultsMode());
        outState.putString("FavoritsFragment.lblResultCounter.text", lblResultCounter != null ? lblResultCounter.getText().toString() : lblResultCounterContent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void refreshList(Favorite[] favorites) {
        // The array is assigned, not copied. releaseEditMode therefore changes the same Favorite
        // objects held by AppData's cache.
        iItems = favorites;

        if (iAdapter != null)
            iAdapter.notifyDataSetChanged();
        // The screen name carries the count, so 12 favorites give "/savedtext/12".
        GingerAnalytics.getInstance().setScreenName("/savedtext/" + favorites.length);
    }

    public void releaseEditMode(boolean doLoad) {
        // Clears the second-layout flag on every favorite, so each row is inflated normally on the
        // next draw.
        for(int i = 0; i < getFavorites().length; i++){
            getFavorites()[i].setIsOnSecondLayout(false);
        }

        setIsOnDraggedItem(false);

        // False skips the redraw. onRemoveClicked uses this because a reload is requested anyway.
        if (doLoad)
            getFavoritsAdapter().notifyDataSetChanged();


    }

    @Override
    public void restoreInstanceStateForFragment(Bundle savedInstanceState) {
        if ( ! savedInstanceState.getBoolean("FavoritsFragment", false) )
            return;

        Parcelable[] parcels = savedInstanceState.getParcelableArray("FavoritsFragment.iItems");
        // Converts the Parcelable[] into a typed Favorite[]. An element that is not a Favorite
        // throws ArrayStoreException.
        iItems = Arrays.copyOf(parcels, parcels.length, Favorite[].class);

        txtSearchContent = savedInstanceState.getString("FavoritsFragment.txtSearch.text");
        lblResultCounterContent = savedInstanceState.getString("FavoritsFragment.lblResultCounter.text");
        setSearchResultsMode( savedInstanceState.getBoolean("FavoritsFragment.inSearchResultsMode", false) );

        // Views already exist, so the restored values are pushed into them now. Otherwise
        // onCreateView and initTabletSearchView apply the fields later.
        if ( isContentViewCreated() ) {
            // set restored data

            if ( txtSearch != null )
                txtSearch.setText(txtSearchContent);
            else {

                // Without the in-layout search box, the query goes back into the action-bar
                // SearchView. Passing false as submit keeps it from firing a search.
                MenuItem item = getMainActivity().getMainFragment().getMenu().findItem(R.id.action_search);

                if (item != null) {

                    SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

                    if (searchView != null) {
                        searchView.setQuery(txtSearchContent, false);
                    }
                }
            }

            lblResultCounter.setText(lblResultCounterContent);

            iAdapter.notifyDataSetChanged();
            showInfoWhenListIsEmpty();
        }
    }

    public void searchFavorites(String text) {

        FavoritesWS WSFav = new FavoritesWS(iContext, iMainActivity.getGingerSettings());
        // Surrounding spaces are trimmed off the query before it is sent.
        WSFav.searchFavoritesAsync(
                text.trim(),
                100,
                new GingerWSCallbackWithErrorNotifications(iContext) {

                    @Override
                    public void onCancelled() {
                        // do nothing
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }

                    @Override
                    public void onLoad(boolean started) {
                        if ( started )
                            showLoadingDialog();
                        else
                            hideLoadingDialog();
                    }

                    @Override
                    public void onSuccess(Object result) {

                        // Results that arrive after detach are dropped without touching the views.
                        if ( ! isAdded() )
                            return;

                        GetFavoritesResult res = (GetFavoritesResult) result;

                        // Both info and result layouts are hidden first, then exactly one outcome
                        // below sets what is visible.
                        resetViewState();
                        if ( res.success ) {
                            // Results replace iItems but not the AppData cache, which
                            // resetFavorites uses to bring the full list back.
                            refreshList(res.favorites);

                            if (res.favorites.length == 0){
                                // With zero hits, the info layout shows, results hide, and the
                                // search box stays visible so the query can be edited.
                                notFoundFavResultOnSearchLayout();
                            } else {
                                //show result state
                                setSearchResultsMode(true);
                                setSearchResultsCount(res.favorites.length);
                            }
                        }
                        else
                            ToastCentered.makeText(iContext, iContext.getString(R.string.load_favorites_failure), 1).show();
                    }

                });
    }

    public void setIsOnDraggedItem(boolean isOnDraggedItem) {
        this.isOnDraggedItem = isOnDraggedItem;
    }


    // local

    private void changeTabletSearchViewImageToSearch(boolean toSearch){

        ImageView searchVew = (ImageView) findViewById(R.id.txtSearchImageView);

        // An empty query shows the search icon; any text shows the clear icon, and tapping the
        // image empties the box.
        searchVew.setImageDrawable(toSearch ? getResources().getDrawable(R.drawable.search_icon_on_search_bar) : getResources().getDrawable(R.drawable.clear_icon));
    }

    private void createPopup(final int position) {
        // Only one popup at a time; a second tap on a more button while one is open is ignored.
        if (iMorePopup != null)
            return;

        final Favorite data = iItems[position];

        final PopupWindow pw = new PopupWindow(iContext.getApplicationContext());
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setTouchable(true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(false);
        pw.setAnimationStyle(android.R.style.Animation_Dialog);

        // A touch outside the popup window dismisses it and is consumed.
        pw.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    pw.dismiss();
                    return true;
                }
                return false;
            }
        });

        // Clearing the field here lets the next more-button tap open a new popup.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iMorePopup = null;
            }
        });

        pw.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // inflate our custom layout
        FrameLayout frame = new FrameLayout(iContext);
        LayoutInflater inflater = (LayoutInflater) iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupContentView = inflater.inflate(R.layout.favorites_more_popup, frame);

        // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's natural
        // size, which the position math below uses.
        popupContentView.measure(0, 0);

        // Copy button
        View btnCopy = popupContentView.findViewById(R.id.fav_more_copy);
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GingerAnalytics.getInstance().sendEvent(
                        "favorite",
                        "copy",
                        "tap");

                // Swipe state is cleared and the list redrawn before copying, the same as a direct
                // row tap in result mode.
                releaseEditMode(true);
                AppLogic.copyText(getMainActivity(), data.getText(), true, "FavoritesMenu", "Favorites");
                pw.dismiss();
            }
        });

        View btnDelete = popupContentView.findViewById(R.id.fav_more_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GingerAnalytics.getInstance().sendEvent(
                        "favorite",
                        "delete",
                        "tap");

                // The popup closes at once; the list changes only after the remove request
                // finishes.
                onRemoveClicked(data.getId());
                pw.dismiss();
            }
        });

        View btnShare = popupContentView.findViewById(R.id.fav_more_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GingerAnalytics.getInstance().sendEvent(
                        "favorite",
                        "share",
                        "tap");

                releaseEditMode(true);
                AppLogic.shareText(iContext, data.getText(), "AppTextExport");
                pw.dismiss();
            }
        });

        pw.setContentView(frame);

        // For an off-screen position this is a detached row, so its on-screen location may not
        // match a visible row.
        View clickedView = getViewByPosition(position, listFavorites);
        frame.measure(0, 0);
        int[] loc = new int[2];
        clickedView.findViewById(R.id.favoritesMoreButton).getLocationOnScreen(loc);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clickedView.findViewById(R.id.favoritesMoreButton).getLayoutParams();
        int posXInMainFile = params.leftMargin;
        int posYInMainFile = params.topMargin;

        // Right-aligns the popup with the button. Example: button x 900, popup width 300, button
        // width 48, left margin 8 gives 900-300+48+8 = 656. The y value is the button top minus
        // its top margin.
        int posX = loc[0] - frame.getMeasuredWidth() + clickedView.findViewById(R.id.favoritesMoreButton).getWidth() + posXInMainFile;
        int posY = loc[1] - posYInMainFile;

        int screenHeight = ViewUtils.getScreenHeight(false, getActivity());
        // Overflow past the bottom edge shifts the popup up. Example: posY 1700, height 400,
        // screen 1920 gives overflow 180, so it shows at 1520.
        int overflowV = posY + frame.getMeasuredHeight() > screenHeight ? (posY + frame.getMeasuredHeight()) - screenHeight : 0;

        KeyboardPopupUtils.fixPopupsDefaultProperties(pw);
        // Gravity 0 places the popup at these offsets from the window's top-left corner.
        pw.showAtLocation(listFavorites, 0, posX, posY - overflowV);

        iMorePopup = pw;

    }

    /**
     * A search counts as running when the query text is non-empty. It reads the in-layout box when
     * present, otherwise the action-bar SearchView, and returns false when neither exists.
     */
    private boolean duringSearch(){

            if(txtSearch != null)
                return txtSearch.getText().length() > 0;
            else {

                Menu menu = getMainActivity().getMainFragment().getMenu();

                if(menu != null) {

                    MenuItem menuItem = menu.findItem(R.id.action_search);
                    // The action view is cast to SearchView and its query read with no null check
                    // on the view.
                    if(menuItem != null)
                        return ((SearchView)MenuItemCompat.getActionView(menuItem)).getQuery().length() > 0;
                }

                return false;
            }
        }

    private boolean hasItems() {
        return iItems.length > 0;
    }

    private boolean inSearchResultsMode() {
        // Falls back to the mirror field when resultLayout has not been created.
        return resultLayout != null ? (resultLayout.getVisibility() == View.VISIBLE) : resultLayoutVisibility;
    }

    private void initTabletSearchView() {

        txtSearch = (EditText) findViewById(R.id.txtSearch);
        if ( txtSearch == null )
            return;

        txtSearch.setOnCreateContextMenuListener(this);
        txtSearch.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty query sends no request but still hides the keyboard and consumes the
                // action.
                if ( txtSearch.getText().length() > 0 )
                    searchFavorites(txtSearch.getText().toString());

                getMainActivity().getMainFragment().hideKeyboard(); // hide keyboard manually

                return true;
            }
        });

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(findViewById(R.id.txtSearchImageView) != null){
                    boolean isEmptyText = s.length() == 0;
                    changeTabletSearchViewImageToSearch(isEmptyText);
                }

                // Clearing the text brings back the full cached list and leaves results mode.
                if (s.length() == 0){
                    resetFavorites();
                }
            }
        });

        // A null or empty saved query triggers afterTextChanged with length 0, which calls
        // resetFavorites. That is why infoLayout and resultLayout must already be found before
        // this method runs.
        txtSearch.setText( txtSearchContent );

        ImageView searchImg = (ImageView) findViewById(R.id.txtSearchImageView);
        if(searchImg != null) {
            searchImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txtSearch.requestFocus();
                    txtSearch.setText("");
                }
            });
        }

    }

    /**
     * With waitForRefreshing true, no dialog is shown when the request starts, but
     * hideLoadingDialog still runs when it ends.
     */
    private void loadFavorites(final boolean waitForRefreshing) {
        Pref pref = Pref.getPref();

        // When signed out, no request is sent and no callback fires, so iItems and the views stay
        // as they are.
        if(!pref.isUserSignedIn())
            return;

        FavoritesWS WSFav = new FavoritesWS(iContext, iMainActivity.getGingerSettings());
        WSFav.getFavoritesAsync(0, 100 , new GingerWSCallbackWithErrorNotifications(iContext) {

            @Override
            public void onCancelled() {
                // do nothing
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onLoad(boolean started) {
                if ( started ) {
                    if(!waitForRefreshing)
                        showLoadingDialog();
                }
                else
                    hideLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {

                if ( ! isAdded() )
                    return;

                GetFavoritesResult res = (GetFavoritesResult)result;
                if ( res.success ) {
                    // The cache is written before display, so a later onResume or resetFavorites
                    // reuses it without a request.
                    AppData.getInstance().setCurrentFavoritesList(res.favorites);
                    refreshList(res.favorites);
                    showInfoWhenListIsEmpty();
                }
                else
                    ToastCentered.makeText(iContext, iContext.getString(R.string.load_favorites_failure), 1).show();
            }

        });
    }

    /**
     * Zero-result search state: info shown, results hidden, and the search box and shadow kept
     * visible.
     */
    private void notFoundFavResultOnSearchLayout() {
        infoLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        if(editTextLayout != null)
            editTextLayout.setVisibility(View.VISIBLE);

        if(shadowUnderEditext != null)
            shadowUnderEditext.setVisibility(View.VISIBLE);
    }

    private void onRemoveClicked(final String aId) {

        FavoritesWS WSFav = new FavoritesWS(iContext, iMainActivity.getGingerSettings());
        // The loading dialog is shown on start. This callback hides it only on cancel or failure.
        WSFav.removeFavoriteAsync(aId, new GingerWSCallbackWithErrorNotifications(iContext) {

            @Override
            public void onCancelled() {
                hideLoadingDialog();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                hideLoadingDialog();
            }

            @Override
            public void onLoad(boolean started) {
                if ( started )
                    showLoadingDialog();
            }

            @Override
            public void onSuccess(Object result) {
                FavoriteSuccessResult res = (FavoriteSuccessResult)result;
                if ( res.success ) {
                    // AppLogic is asked to load the favorites again for this fragment after a
                    // delete succeeds.
                    AppLogic.getInstance().requestFavorites(FavoritsFragment.this);

                    // release current favorite ID if it's being deleted
                    releaseEditMode(false);
                    // The stored current id is reset to "" only when it matches the deleted id.
                    if ( aId.equals(AppData.getInstance().getCurrentFavoriteId()) )
                        AppData.getInstance().setCurrentFavoriteId("");
                }
                else
                    ToastCentered.makeText(iContext, iContext.getString(R.string.remove_to_favorite_failure), 1).show();
            }

        });
    }

    private void resetViewState() {
        infoLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Brings back the cached full list. When the cache is null, the current iItems, such as search
     * results, stay shown while results mode is turned off.
     */
    public void resetFavorites() {
        resetViewState();
        Favorite[] favorites = AppData.getInstance().getCurrentFavoritesList();

        if ( favorites != null )
            refreshList(favorites);

        setSearchResultsMode(false); // no search results
    }

    private void setSearchResultsMode(boolean resultsVisible) {
        // Recorded so the mode survives view recreation and can be read by inSearchResultsMode
        // before any view exists.
        resultLayoutVisibility = resultsVisible;
        if ( resultLayout != null )
            resultLayout.setVisibility( resultsVisible ? View.VISIBLE : View.GONE );
    }

    private void setSwipeToRefresh() {
    }

    protected void setSearchResultsCount(int resultsCount) {
        // The count is shown as plain decimal text, so 3 results show "3".
        lblResultCounter.setText( String.valueOf(resultsCount) );
    }

    private void showInfoWhenListIsEmpty() {

            // The list shows when it has items or results mode is on; otherwise the greeting
            // shows. The sign-up layout is hidden in both branches.
            if(hasItems() || inSearchResultsMode()){

                if(infoLayout != null && listFavorites != null){

                    infoLayout.setVisibility(View.GONE);
                    listFavorites.setVisibility(View.VISIBLE);

                    if(editTextLayout != null)
                        editTextLayout.setVisibility(View.VISIBLE);

                    if(shadowUnderEditext != null)
                        shadowUnderEditext.setVisibility(View.VISIBLE);

                    if(notSignedInLayout != null)
                        notSignedInLayout.setVisibility(View.GONE);
                }

            }
            else {  // no favorites - will show the greeting

                if(infoLayout != null && listFavorites != null){

                    infoLayout.setVisibility(View.VISIBLE);
                    listFavorites.setVisibility(View.GONE);

                    if(editTextLayout != null)
                        editTextLayout.setVisibility(View.GONE);

                    if(shadowUnderEditext != null)
                        shadowUnderEditext.setVisibility(View.GONE);

                    if(notSignedInLayout != null)
                        notSignedInLayout.setVisibility(View.GONE);
                }

            }
    }

    /**
     * true shows only the sign-up block and hides everything else; false hides the sign-up block
     * and lets showInfoWhenListIsEmpty decide the rest.
     */
    private void showSignUpLayout(boolean show){

        if(show){
            if(notSignedInLayout != null){

                notSignedInLayout.setVisibility(View.VISIBLE);
            }

            // Unlike the layouts around them, infoLayout and listFavorites are not null-checked,
            // so the view must already be created.
            infoLayout.setVisibility(View.GONE);
            listFavorites.setVisibility(View.GONE);

            if(editTextLayout != null)
                editTextLayout.setVisibility(View.GONE);

            if(shadowUnderEditext != null)
                shadowUnderEditext.setVisibility(View.GONE);
        }
        else {
            if(notSignedInLayout != null){

                notSignedInLayout.setVisibility(View.GONE);
            }

            showInfoWhenListIsEmpty();
        }
    }

    private void turnOnDragging() {
        if ( iAdapter != null ) {
            // One SwipeListViewTouchListener serves as both the touch listener and, through
            // makeScrollListener, the scroll listener of the list.
            SwipeListViewTouchListener touchListener = new SwipeListViewTouchListener(listFavorites, iAdapter, this);

            listFavorites.setOnTouchListener( touchListener );
            listFavorites.setOnScrollListener( touchListener.makeScrollListener() );
        }
    }
}
