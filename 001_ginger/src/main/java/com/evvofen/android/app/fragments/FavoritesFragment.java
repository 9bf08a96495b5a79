/*
 * Shows the signed-in user's saved texts in a pull-to-refresh list, newest first, and offers
 * search, copy, share and delete on them. Favorites come either from the FavoritesWS service or
 * from the list cached in AppData. refreshList sorts them into iItems, which the inner adapter
 * reads, and showInfoWhenListIsEmpty switches between the info panel and the list. Search results
 * also go into iItems and turn on a result-counter layout, whose visibility is mirrored in a field
 * so it can be applied before the view exists. View state is written to and read back from a
 * Bundle through the base fragment's save and restore hooks.
 */
package com.evvofen.android.app.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.app.AppData;
import com.evvofen.android.app.AppLogic;
import com.evvofen.android.app.activities.MainActivity;
import com.evvofen.android.app.object.Favorite;
import com.evvofen.android.app.ws.FavoritesWS;
import com.evvofen.android.app.ws.GingerWSCallbackWithErrorNotifications;
import com.evvofen.android.app.ws.result.FavoriteSuccessResult;
import com.evvofen.android.app.ws.result.GetFavoritesResult;
import com.evvofen.android.internal.controller.Pref;
import com.evvofen.android.internal.utils.InputMethodUtils;
import com.evvofen.android.internal.utils.KeyboardPopupUtils;
import com.evvofen.android.internal.utils.ToastCentered;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.keyboard.R;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoritesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Sorted array that backs the adapter. It starts empty so that getCount and hasItems work
	 * before any load, and restore may replace it with the array saved in the bundle.
	 */
	private Favorite[] iItems;
	/**
	 * Drag-mode flag. releaseEditMode always clears it.
	 */
	private boolean isOnDraggedItem;
    private FavoritsAdapter iAdapter;
	private LinearLayout infoLayout;
	private SwipeRefreshLayout swipeRefreshLayout;
	private View resultLayout;
	private CustomList listFavorites;
	private TextView lblResultCounter;
	private int colorLblFavorits = 0;
	private int colorLblFavoritsDate = 0;
    /**
     * Counter text held while no view exists. onCreateView and restoreInstanceStateForFragment
     * copy it into lblResultCounter.
     */
    private String lblResultCounterContent;
	/**
	 * Mirrors resultLayout's visibility, so a search mode set before inflation (for example by
	 * restore) takes effect once onCreateView runs.
	 */
	private boolean resultLayoutVisibility;
    /**
     * The "more" popup now on screen, or null. createPopup opens nothing while this is set, and
     * the popup's dismiss listener clears it.
     */
    private PopupWindow iMorePopup;

	public FavoritesFragment(MainActivity m) {
		super(m);
		// The field has no initializer, so this check always passes and the fragment starts with
		// an empty array rather than null.
		if (iItems == null) {
			iItems = new Favorite[0];
		}
		setFragmentName("Favorites");
	}

	public boolean getIsOnDraggedItem() {
		return isOnDraggedItem;
	}

	/**
	 * @param isOnDraggedItem
	 * true if item is on drag mode; false for otherwise
	 */
	public void setIsOnDraggedItem(boolean isOnDraggedItem) {
		this.isOnDraggedItem = isOnDraggedItem;
	}

	public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

        // When reuseContentView returns a view, that view is returned as is and none of the
        // lookups or listener setup below runs again.
        View view = reuseContentView();
        if (view != null) {
            return view;
        }

        iContentView = inflater.inflate(R.layout.fragment_favorits, container, false);

		swipeRefreshLayout = (SwipeRefreshLayout) iContentView.
				findViewById(R.id.swiperefresh);
		swipeRefreshLayout.setOnRefreshListener(this);

		resultLayout = findViewById(R.id.resultLayout);
		infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        // Must come after resultLayout is found, because setSearchResultsMode only changes the
        // view when resultLayout is non-null; until then it only stores the flag.
        setSearchResultsMode(resultLayoutVisibility);

        listFavorites = (CustomList) findViewById(R.id.favoritesList);
        listFavorites.setFavoritsFragment(FavoritesFragment.this);
		lblResultCounter = (TextView) resultLayout.findViewById(R.id.lblResultCounter);
        lblResultCounter.setText(lblResultCounterContent);

		iAdapter = new FavoritsAdapter();
		listFavorites.setAdapter(iAdapter);

        // Items may have been loaded or restored before the view existed, so the new adapter is
        // told to redraw them.
        if (hasItems()) {
            iAdapter.notifyDataSetChanged();
        }

		showInfoWhenListIsEmpty();

        return iContentView;
	}

	/**
	 * Leaves search mode and shows the full cached list again. If the cache is null, iItems still
	 * holds the last search results, but the counter layout is hidden anyway.
	 */
	public void resetFavorites() {
		resetViewState();
		Favorite[] favoritesList = AppData.getInstance().getCurrentFavoritesList();
		if (favoritesList != null) {
			refreshList(favoritesList);
		}
		setSearchResultsMode(false);
	}

	private boolean hasItems() {
		return iItems.length > 0;
	}

	@Override
    public void onResume() {
		super.onResume();
		GingerAnalytics.getInstance().sendEvent("favorite", "open", "");

        // On a tablet, a signed-out user gets the cache cleared and both the info panel and the
        // list hidden. A signed-in user gets the cached list, or a server load when nothing is
        // cached.
        if (isOnTabletMode()) {
			// set sign up layout
			if (!Pref.getPref().isUserSignedIn()) {
				AppData.getInstance().setCurrentFavoritesList(null);
				showSignUpLayout(true);
			} else {
				showSignUpLayout(false);
                Favorite[] favoritesList = AppData.getInstance().getCurrentFavoritesList();
                if (favoritesList == null) {
                    loadFavorites();
                } else {
                    refreshList(favoritesList);
                }
            }
		} else {
			// logged out
			if (!Pref.getPref().isUserSignedIn()) {
				AppData.getInstance().setCurrentFavoritesList(null);
			}

			{
                Favorite[] favoritesList = AppData.getInstance().getCurrentFavoritesList();
                if (favoritesList == null) {
                    loadFavorites();
                } else {
                    refreshList(favoritesList);
                    // The server path calls showInfoWhenListIsEmpty itself in onSuccess; the
                    // cached path has to call it here.
                    showInfoWhenListIsEmpty();
                }
            }
		}
	}

	private void showSignUpLayout(boolean isShow) {
		if (isShow) {
			infoLayout.setVisibility(View.GONE);
			listFavorites.setVisibility(View.GONE);
		} else {
            showInfoWhenListIsEmpty();
		}
	}

	public void loadFavorites() {
		loadFavorites(false);
	}

	/**
	 * noLoader true suppresses the loading dialog when loading starts, but the dialog is still
	 * hidden when loading ends. The public overload always passes false.
	 */
	private void loadFavorites(final boolean noLoader) {
		// Signed-out users never hit the server, and any spinner from onRefresh is stopped.
		if (!Pref.getPref().isUserSignedIn()) {
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}
			return;
		}
		FavoritesWS ws = new FavoritesWS(iContext, MainActivity.getGingerSettings());
		ws.getFavoritesAsync(0, 100,
				new GingerWSCallbackWithErrorNotifications(iContext) {
            @Override
            public void onSuccess(Object result) {
                // The reply can arrive after the fragment is detached. Returning here avoids
                // touching views or the shared cache in that case.
                if (!isAdded()) {
                    return;
                }
				GetFavoritesResult getFavoritesResult = (GetFavoritesResult)result;
				if (getFavoritesResult.success) {
					// The cache is updated before the list is redrawn, so onResume and
					// resetFavorites can reuse it without another request.
					AppData.getInstance().setCurrentFavoritesList(getFavoritesResult.favorites);
					refreshList(getFavoritesResult.favorites);
                    showInfoWhenListIsEmpty();
                } else {
					ToastCentered.makeText(iContext, iContext.getString(
							R.string.load_favorites_failure), Toast.LENGTH_LONG)
							.show();
				}
				// Stops the pull-to-refresh spinner when the server reports failure as well as on
				// success; onFailure does the same for errors thrown during the request.
				swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onLoad(boolean isLoading) {
                if (isLoading) {
					if (!noLoader)
	                    showLoadingDialog();
                } else {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
				swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onCancelled() {
            }
        });
	}

	public Favorite[] getFavorites() {
		return iItems;
	}

	public FavoritsAdapter getFavoritsAdapter() {
		return iAdapter;
	}

	/**
	 * The list is copied first because sorting a list from Arrays.asList would reorder the
	 * caller's array, which may be the one cached in AppData. For example, updatedAt values 100,
	 * 300, 200 become 300, 200, 100.
	 */
	protected void refreshList(Favorite [] favorites) {
		List<Favorite> items = new ArrayList<Favorite>(Arrays.asList(favorites));
		Collections.sort(items, new FavoriteComparator());
		iItems = items.toArray(new Favorite[items.size()]);
		if (iAdapter != null) {
			iAdapter.notifyDataSetChanged();
		}

		// The screen name carries the item count; three favorites give "/savedtext/3".
		GingerAnalytics.getInstance().setScreenName("/savedtext/" + favorites.length);
	}

	@Override
	public void onRefresh() {
		// When offline, no request is sent: a toast is shown and the spinner stops right away.
		if (Utils.isNetworkConnected(getContext())) {
			loadFavorites();
		} else {
			ToastCentered.makeText(iContext, iContext.
					getString(catalinc.games.pong.R.string.toast_no_internet_connection),
					Toast.LENGTH_SHORT).show();
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onFavoritesListUpdated() {
		super.onFavoritesListUpdated();
		if (!isAdded())
			return;

		// Rebuilds the list from the AppData cache rather than from the server.
		Favorite[] favoritesList = AppData.getInstance().getCurrentFavoritesList();
		refreshList(favoritesList);
		showInfoWhenListIsEmpty();
	}

	/**
	 * The input is trimmed before it is sent. Results replace iItems but are not stored in the
	 * AppData cache, so resetFavorites can bring back the full list. This method never touches the
	 * refresh spinner.
	 */
	public void searchFavorites(String input) {
		FavoritesWS ws = new FavoritesWS(iContext, MainActivity.getGingerSettings());
		ws.searchFavoritesAsync(input.trim(), 100,
				new GingerWSCallbackWithErrorNotifications(iContext) {
            @Override
            public void onSuccess(Object result) {
                if (!isAdded()) {
                    return;
                }
				GetFavoritesResult getFavoritesResult = (GetFavoritesResult)result;
				// Both the info panel and the counter layout are hidden first. Success then shows
				// one of them, and on failure both stay hidden.
				resetViewState();
				if (getFavoritesResult.success) {
                    refreshList(getFavoritesResult.favorites);
                    // No hits shows the info panel and hides the counter. Otherwise the counter
                    // shows the hit count, so four results display "4".
                    if (getFavoritesResult.favorites.length == 0)
                        notFoundFavResultOnSearchLayout();
                    else {
                        setSearchResultsMode(true);
                        setSearchResultsCount(getFavoritesResult.favorites.length);
                    }
                } else {
					ToastCentered.makeText(iContext, iContext.getString(
							R.string.load_favorites_failure), Toast.LENGTH_LONG).show();
				}
            }

            @Override
            public void onLoad(boolean isLoading) {
                if (isLoading) {
                    showLoadingDialog();
                } else {
                    hideLoadingDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
            }

            @Override
            public void onCancelled() {
            }
        });
	}

	/**
	 * Removes the favorite with the given id on the server and reloads the list on success.
	 */
	private void onRemoveClicked(final String id) {
		FavoritesWS ws = new FavoritesWS(iContext, MainActivity.getGingerSettings());
		ws.removeFavoriteAsync(id, new GingerWSCallbackWithErrorNotifications(iContext) {
            @Override
            public void onSuccess(Object result) {
				FavoriteSuccessResult successResult = (FavoriteSuccessResult)result;
				if (successResult.success) {
                    AppLogic.getInstance().requestFavorites(FavoritesFragment.this);
                    releaseEditMode(false);

					if (id.equals(AppData.getInstance().getCurrentFavoriteId())) {
						AppData.getInstance().setCurrentFavoriteId("");
                    }
                } else {
					ToastCentered.makeText(iContext, iContext.getString(
							R.string.remove_to_favorite_failure), Toast.LENGTH_LONG)
							.show();
				}
            }

            @Override
            public void onLoad(boolean isLoading) {
                if (isLoading) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                hideLoadingDialog();
            }

            @Override
            public void onCancelled() {
                hideLoadingDialog();
            }
        });
	}

	/**
	 * @param allFavoriteLayer true to also refresh the list adapter
	 */
	public void releaseEditMode(boolean allFavoriteLayer) {
        // Puts every item back on its first layout. The adapter redraw is optional because some
        // callers reload the list right after, which redraws it anyway.
        for (int i = 0; i < getFavorites().length; i++) {
			getFavorites()[i].setIsOnSecondLayout(false);
        }

        setIsOnDraggedItem(false);
        if (allFavoriteLayer) {
			getFavoritsAdapter().notifyDataSetChanged();
        }
	}

	private void showInfoWhenListIsEmpty() {
        // The list is shown when there are items or search results are on screen; otherwise the
        // info panel is shown. The null checks let this run before onCreateView has found the
        // views.
        if (hasItems() || inSearchResultsMode()) {
            if (infoLayout != null && listFavorites != null) {
                infoLayout.setVisibility(View.GONE);
                listFavorites.setVisibility(View.VISIBLE);
            }
        } else {
            if (infoLayout != null && listFavorites != null) {
                infoLayout.setVisibility(View.VISIBLE);
                listFavorites.setVisibility(View.GONE);
            }
        }
	}

    /**
     * Before the view exists, this falls back to the flag kept by setSearchResultsMode.
     */
    private boolean inSearchResultsMode() {
        return resultLayout != null ? resultLayout.getVisibility() == View.VISIBLE :
                resultLayoutVisibility;
    }

    private void setSearchResultsMode(boolean isOn) {
        resultLayoutVisibility = isOn;
        if (resultLayout != null)
            resultLayout.setVisibility(isOn ? View.VISIBLE : View.GONE);
    }

	protected void setSearchResultsCount(int counterResult) {
		lblResultCounter.setText(String.valueOf(counterResult));
	}

	@Override
    public void onSaveInstanceStateForFragment(Bundle out) {
        super.onSaveInstanceStateForFragment(out);
        // Marker key that lets restore skip bundles this fragment did not write.
        out.putBoolean("FavoritsFragment", true);

        out.putParcelableArray("FavoritsFragment.iItems", iItems);

        out.putBoolean("FavoritsFragment.inSearchResultsMode", inSearchResultsMode());

        // Takes the text from the label when the view exists, otherwise from the stored string, so
        // recreating the fragment twice in a row keeps the count.
        String txt = lblResultCounter != null ? lblResultCounter.getText().toString() : lblResultCounterContent;
        out.putString("FavoritsFragment.lblResultCounter.text", txt);
    }

	@Override
	public void restoreInstanceStateForFragment(Bundle savedState) {
		if (!savedState.getBoolean("FavoritsFragment", false))
			return;

        Parcelable[] savedItems = savedState.getParcelableArray("FavoritsFragment.iItems");
        // getParcelableArray yields a Parcelable[]. Arrays.copyOf with Favorite[].class builds a
        // typed array and throws ArrayStoreException if any element is not a Favorite.
        iItems = savedItems == null ? null : Arrays.copyOf(savedItems, savedItems.length, Favorite[].class);

        lblResultCounterContent = savedState.getString("FavoritsFragment.lblResultCounter.text");

        setSearchResultsMode(savedState.getBoolean("FavoritsFragment.inSearchResultsMode", false));

        // Without a view, the restored values stay in the fields, and onCreateView applies them
        // later.
        if (!isContentViewCreated())
            return;

        lblResultCounter.setText(lblResultCounterContent);

        iAdapter.notifyDataSetChanged();

        showInfoWhenListIsEmpty();
	}

	private void notFoundFavResultOnSearchLayout() {
		infoLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.GONE);
	}

	private void resetViewState() {
		infoLayout.setVisibility(View.GONE);
		resultLayout.setVisibility(View.GONE);
	}

	@Override
	protected int getFragmentStyle(boolean useSuperStyle) {
		// The base style is used only when requested; otherwise the fixed style 1 is returned.
		return useSuperStyle ? super.getFragmentStyle(useSuperStyle) : 1;
	}

    /**
     * Reads iItems by position. Item ids are simply positions, so they change whenever refreshList
     * reorders the array.
     */
    public class FavoritsAdapter extends BaseAdapter {

        public int getCount() {
			return iItems.length;
        }

        public Object getItem(int position) {
			return iItems[position];
        }

        public long getItemId(int position) {
			return position;
        }

        /**
         * Rows on the first layout are always inflated fresh, and convertView is ignored. Rows on
         * the second layout keep the passed convertView unchanged, and only the row click handler
         * is bound again.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            long now = System.currentTimeMillis();
			final Favorite currItem = iItems[position];

            if (!currItem.getIsOnSecondLayout()) {
				LayoutInflater li = (LayoutInflater) iContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = li.inflate(R.layout.item_favorits, null);

				TextView txtFirstLayerFav = (TextView) convertView
						.findViewById(R.id.favorites_item_text);
				TextView dateTxtView = (TextView) convertView
						.findViewById(R.id.favorites_item_date);
				txtFirstLayerFav.setText(currItem.getText());
				String msgDateString = DateFormat.format("dd MMM yyyy", new Date(currItem.getUpdatedAt())).toString();
				String msgShortDateString = DateFormat.format("MMM dd", new Date(currItem.getUpdatedAt())).toString();
				String todayShortDateString =
						DateFormat.format("MMM dd", new Date(now)).toString();
                String msgHourString = DateFormat.format("kk:mm:ss", new Date(currItem.getUpdatedAt())).toString();

                // Shows the "today" string when month and day match the current time. Otherwise it
                // shows the dd MMM yyyy date, the At string, then the time as kk:mm:ss, where kk
                // runs from 01 to 24.
                if (msgShortDateString.equals(todayShortDateString))
                    dateTxtView.setText(getString(R.string.today));
                else
                    dateTxtView.setText(String.format("%s %s %s", msgDateString, getString(R.string.At), msgHourString));

                convertView.findViewById(R.id.favoritesMoreButton).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

						createPopup(position);
                    }
                });
            }

            // A row tap stores the text, the id and the transfer flag in AppData. In hub result
            // mode with this keyboard as the default input method, the text is copied. Otherwise a
            // tablet fills its embedded editor and a phone opens the editor fragment.
            convertView.findViewById(catalinc.games.pong.R.id.parent).setOnClickListener(
            		view -> {
						GingerAnalytics.getInstance().sendEvent("favorite", "search", "tap");

						AppData.getInstance().setCurrentText(currItem.getText());
						AppData.getInstance().setCurrentFavoriteId(currItem.getId());
						AppData.getInstance().setIsTransferredFromFavorites(true);

						if (iMainActivity.getMainFragment().isInHubResultMode() && InputMethodUtils.isDefault(iContext)) {
							releaseEditMode(true);
							AppLogic.copyText(getMainActivity(), currItem.getText(), true, "FavoritesMenu", "Favorites");
                        } else{
							if (isOnTabletMode()) {
								iMainActivity.getMainFragment().getEditorFragment().setTxtEditorTextFromFav();
							} else {
								iMainActivity.getMainFragment().openEditorFragment();
							}
                        }
                    });

            return convertView;
        }
    }

	/**
	 * Orders by updatedAt descending, so the newest comes first. Equal timestamps return 0, and
	 * because Collections.sort is stable, such items keep their incoming order.
	 */
	private class FavoriteComparator implements Comparator<Favorite> {
		@Override
		public int compare(Favorite item1, Favorite item2) {
			if (item1.getUpdatedAt() < item2.getUpdatedAt()) {
				return 1;
			} else if (item1.getUpdatedAt() > item2.getUpdatedAt()) {
				return -1;
			}
			return 0;
		}
	}

    /**
     * Only one popup may be open at a time. A touch outside dismisses it, and the dismiss listener
     * clears iMorePopup so the next tap can open another. Each action dismisses the popup after
     * acting; delete does so while the removal request is still running.
     */
    private void createPopup(int position) {
        if (iMorePopup != null) {
            return;
        }
        Favorite favorite = iItems[position];
        PopupWindow popupWindow = new PopupWindow(iContext.getApplicationContext());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setTouchInterceptor((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                popupWindow.dismiss();
                return true;
            }
            return false;
        });

        popupWindow.setOnDismissListener(() -> iMorePopup = null);

        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        FrameLayout layout = new FrameLayout(iContext);
        LayoutInflater layoutInflater
                = (LayoutInflater)iContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.favorites_more_popup, layout);
        // A spec of 0 is MeasureSpec UNSPECIFIED with size 0, so the view is measured at its
        // natural size.
        popupView.measure(0, 0);

        // Add actions
        ((RelativeLayout)popupView.findViewById(R.id.fav_more_copy)).setOnClickListener(v -> {
			GingerAnalytics.getInstance().sendEvent("favorite", "copy", "tap");
			releaseEditMode(true);
			AppLogic.copyText(getMainActivity(), favorite.getText(), true, "FavoritesMenu", "Favorites");
			popupWindow.dismiss();
        });
        ((RelativeLayout)popupView.findViewById(R.id.fav_more_delete)).setOnClickListener(v -> {
			GingerAnalytics.getInstance().sendEvent("favorite", "delete", "tap");
			onRemoveClicked(favorite.getId());
			popupWindow.dismiss();
        });
        ((RelativeLayout)popupView.findViewById(R.id.fav_more_share)).setOnClickListener(v -> {
			GingerAnalytics.getInstance().sendEvent("favorite", "share", "tap");
			releaseEditMode(true);
			AppLogic.shareText(iContext, favorite.getText(), "AppTextExport");
			popupWindow.dismiss();
        });

        popupWindow.setContentView(layout);

        // If the row is off screen, this is a newly built view that is not attached to the list.
        View viewByPosition = getViewByPosition(position, listFavorites);

        layout.measure(0, 0);

        int[] location = new int[2];
        View moreBTN = viewByPosition.findViewById(R.id.favoritesMoreButton);
        moreBTN.getLocationOnScreen(location);

        LinearLayout.LayoutParams optionsIconLP = (LinearLayout.LayoutParams)moreBTN.getLayoutParams();
        int optionsIconLeftMargin = optionsIconLP.leftMargin;
        int optionsIconTopMagin = optionsIconLP.topMargin;

        // align the popup's right edge with the more button
        int xOffset = location[0] - layout.getMeasuredWidth() + moreBTN.getWidth() + optionsIconLeftMargin;

        int y = location[1] - optionsIconTopMagin;
        int yOffset = y - (0);

        // shift the popup up if it would extend past the bottom of the screen
        int heightWithoutNavBar = ViewUtils.getScreenHeight(false, getActivity());
        int calculatedQuestionHeight = y + layout.getMeasuredHeight();
        // For a usable screen height of 1800, y of 1700 and a popup 300 tall, the bottom would be
        // 2000, so yOffset moves up by 200 to 1500.
        yOffset = heightWithoutNavBar < calculatedQuestionHeight ?
                yOffset - (calculatedQuestionHeight - heightWithoutNavBar) : yOffset;

        KeyboardPopupUtils.fixPopupsDefaultProperties(popupWindow);

        popupWindow.showAtLocation(listFavorites, Gravity.NO_GRAVITY, xOffset, yOffset);

        iMorePopup = popupWindow;
    }

    /**
     * Visible rows come from the list's children, with the index shifted by the header count.
     * First visible 5, pos 7 and one header give child 3. Positions off screen get a newly built
     * view from the adapter.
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

    @Override
    public boolean onBackPressed() {
		// Logs the back tap, then leaves the handling and its return value to the base class.
		GingerAnalytics.getInstance().sendEvent("favorite", "back", "tap");
		return super.onBackPressed();
    }

	@Override
	public int getMenuResId() {
		return R.menu.favorites_menu;
	}
}
