/*
 * Shows a list of mistake-to-correction rows inside a container view. The user can expand a row,
 * approve it, ignore it, add it to the dictionary or swipe it away, and each choice is reported to
 * an Events listener. show() attaches the inflated window, or reuses it, and fills the shared
 * iCorrections list, whose views carry the correction data in their tags. It also lays a
 * transparent touch-intercepting popup over the container, so a tap outside closes the window. The
 * adapter reads iCorrections and iExpandedPosition directly, so every removal path updates both
 * before notifying the adapter and the optional CorrectionNotifyListener. Removing the last row
 * schedules a self-dismissal, and dismiss() discards the window view so the next show() inflates a
 * fresh one.
 */
package com.evvofen.android.internal.view.cp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.controller.keyboard.KeyboardController;
import com.evvofen.android.internal.panel.ginger.InterceptTouchPopupV2;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

import custom.MistakeTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//this class handles the RecyclerView and its buttons
 public class GingerCandidateViewCorrectionsWindowV2 {

    private static String TAG = GingerCandidateViewCorrectionsWindow.class.getSimpleName();
    private static boolean DBG = false;

    /**
     * Pixel width available to a row's mistake/arrow/correction group. It is computed once, when
     * the window view is created, and compared against measured label widths to choose each row's
     * orientation.
     */
    private int layoutMistakeAndCorrectWidth;
    private Context iContext;
    private View iWindowView;
    private RecyclerView iList;
    private TextView lblStatus;
    private ImageView imageCheck;
    /**
     * Set when the last row is removed and a delayed dismissal is pending. show() and dismiss()
     * clear it, which cancels that pending dismissal.
     */
    private boolean iAutoDismissing;
    private boolean iIgnoreNextButtonDetach;
    private View btnApproveAll;
    private View btnUndo;
    private Resources iResources;
    private InterceptTouchPopupV2 iInterceptWindow;
    private RecyclerView.LayoutManager iLayoutManager;
    private RecyclerView.Adapter iAdapter;
    /**
     * Row background colours for the expanded row and for every other row. They are read from
     * resources when the window view is created.
     */
    private int iItemSelectedColor;
    private int iItemNormalColor;
    /**
     * Optional observer, told after every change to the list or the expanded row, for example to
     * refresh external next/previous controls.
     */
    private CorrectionNotifyListener notifyListener;

    /**
     * Callbacks for user decisions. A boolean return of true means the action was accepted, and
     * the window then removes the row (or, for approve-all, clears the list); false leaves the
     * rows as they are.
     */
    interface Events {
        boolean onIgnore(GingerCandidateViewLogic.CorrectionTag aCorrectionTag, View aView);

        boolean onAdd(GingerCandidateViewLogic.CorrectionTag aCorrectionTag, View aView);

        boolean onApprove(GingerCandidateViewLogic.CorrectionTag aCorrectionTag, View aView);

        boolean onApproveAll(int aCounter);

        boolean onUndo();

        void onCorrectionSelected(GingerCandidateViewLogic.CorrectionTag aCorrectionTag, View aView);

        void onCorrectionUnselect(View aView);
        boolean canUseFeature();
        void onUpgrade();

        void onWindowClosedByUser(View aView);
    }

    private final Events iListener;
    /**
     * Correction views in display order, each with a CorrectionTag as its tag. Adapter positions
     * index straight into this list, so it must change only together with a matching adapter
     * notification.
     */
    private ArrayList<View> iCorrections = new ArrayList<>();
    /**
     * Adapter position of the one expanded row. It starts at 0, so the first row is expanded
     * whenever content is set.
     */
    private int iExpandedPosition = 0;
    /**
     * Mistake count supplied from outside. It is shown only in the UPGRADE state of
     * showCorrectionsLeftCount.
     */
    private int mistakesFound = 0;

    private Context getContext() {
        return iContext;
    }

    public GingerCandidateViewCorrectionsWindowV2(Events aListener) {
        iListener = aListener;
    }

    /**
     * onApprove, onAdd and onIgnore look up the row's view by adapter position and forward its tag
     * and the view itself to the listener. Each returns the listener's verdict unchanged.
     */
    private boolean onApprove(int aPosition) {
        View aCorrection = iCorrections.get(aPosition);
        return iListener.onApprove(((GingerCandidateViewLogic.CorrectionTag) aCorrection.getTag()), aCorrection);
    }

    private boolean onAdd(int aPosition) {
        View aCorrection = iCorrections.get(aPosition);
        return iListener.onAdd(((GingerCandidateViewLogic.CorrectionTag) aCorrection.getTag()), aCorrection);
    }

    private boolean onIgnore(int aPosition) {
        View aCorrection = iCorrections.get(aPosition);
        return iListener.onIgnore(((GingerCandidateViewLogic.CorrectionTag) aCorrection.getTag()), aCorrection);
    }

    /**
     * Removes a row after an accepted ignore or add, then keeps the expanded index on the same
     * logical row. Example with 5 rows, expanded 2: removing 0 leaves 4 rows, and 0 < 2 moves the
     * expanded row to 1; the start is min(0, 0) = 0, so rows 0–3 rebind. Removing 4 while 4 is
     * expanded makes the expanded index equal to the size of 4, so it drops to 3; the start is
     * min(4, 2) = 2, so rows 2–3 rebind.
     */
    private void doRemoveItem(final int aPosition) {
        removeItem(aPosition);
        iAdapter.notifyItemRemoved(aPosition);
        refreshNextPrevButtonStates();

        // With no rows left there is nothing to expand. The index resets to 0 so the next content
        // starts at the top.
        if (iCorrections.isEmpty()) {
            iAdapter.notifyDataSetChanged();
            iExpandedPosition = 0;
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            TransitionManager.beginDelayedTransition(iList);

        //if we have deleted from upper position or the expanded is the last
        if (aPosition < iExpandedPosition || iExpandedPosition == iCorrections.size())
            --iExpandedPosition;
        // Starting one row above the expanded row also rebinds the row just before it. Removing
        // the expanded row 2 of 5 keeps the index at 2 and gives a start of min(2, 1) = 1, so rows
        // 1–3 rebind.
        int start = Math.min(aPosition, iExpandedPosition - 1);
        iAdapter.notifyItemRangeChanged(start, iCorrections.size() - start);
        refreshNextPrevButtonStates();
    }

    private void refreshNextPrevButtonStates() {
        if (notifyListener != null)
            notifyListener.changed();

    }

    public int getExpandedPosition() {
        return iExpandedPosition;
    }

    /**
     * Available width is the window width minus a fixed dimension resource. For example, a 1080 px
     * window with a 96 px dimension leaves 984 px.
     */
    private int getLayoutMistakeAndCorrectWidth(Context context, int windowWidth) {
        return (int) (windowWidth - context.getResources().getDimension(R.dimen.layoutMistakeAndCorrectDiffFromItem));
    }

    /**
     * Drops the row from the list and updates the approve-all button and the empty-state views
     * with animation; the adapter is not notified here, so callers must do that. When this empties
     * the list, the listener gets the removed view as unselected and a dismissal is queued for
     * 1600 ms later. That dismissal runs only if nothing has cleared iAutoDismissing in the
     * meantime.
     */
    private void removeItem(final int aPosition) {
        View c = iCorrections.remove(aPosition);
        setViewsUponContent(true);
        if (iCorrections.isEmpty()) {
            iListener.onCorrectionUnselect(c);

            iAutoDismissing = true;
            // The dismissal is posted on the window view, so it waits until after the current
            // click or swipe handling has finished.
            iWindowView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (iAutoDismissing) {
                        dismiss(true);
                        iListener.onWindowClosedByUser(null);
                    }
                }
            }, 1600);
        }
    }

    /**
     * Inflates the window with no parent, wires the list to a vertical LinearLayoutManager and the
     * inner adapter, and enables swipe-to-ignore. parentWidth is the container width at first
     * show. The row-width limit is derived from it once and reused for as long as this window view
     * lives.
     */
    private View createWindowView(LayoutInflater aLayoutInflater, int parentWidth) {
        View window = aLayoutInflater.inflate(R.layout.ginger_sdk_corrections_window_layout_v2, null);

        iList = (RecyclerView) window.findViewById(R.id.listCorrections);
        lblStatus = (TextView) window.findViewById(R.id.lblStatus);
        lblStatus.setVisibility(View.GONE);
        imageCheck = (ImageView) window.findViewById(R.id.imageCheck);
        imageCheck.setVisibility(View.GONE);
        imageCheck.setImageDrawable(ViewUtils.createAnimatedVectorDrawable(getContext(), R.drawable.animated_check_mark, R.drawable.check_mark));


        // These colours are read through iResources, which show() assigns before it calls this
        // method.
        iItemSelectedColor = getResources().getColor(R.color.correctionWindowItemSelectedColor);
        iItemNormalColor = getResources().getColor(R.color.correctionWindowItemNormalColor);
        iList.setHasFixedSize(true);

        iLayoutManager = new LinearLayoutManager(getContext());
        iList.setLayoutManager((LinearLayoutManager) iLayoutManager);
        iAdapter = new MyAdapter();
        iList.setAdapter(iAdapter);

        addSwipToRemove(iList);

        layoutMistakeAndCorrectWidth = getLayoutMistakeAndCorrectWidth(window.getContext(), parentWidth);
        setActions(window);
        setColors(window);
        return window;
    }

    /**
     * Applies a fixed colour set to the button bar, the approve-all, undo, upgrade and
     * corrections-left labels, and the approve-all and undo icons.
     */
    protected void setThemeColors(View window) {
        window.findViewById(R.id.layoutButtons).setBackgroundColor(0xff222222);
        TextView textViewApprove = (TextView) window.findViewById(R.id.lblApproveAll);
        textViewApprove.setTextColor(0xffffffff);
        TextView textViewUndo = (TextView) window.findViewById(R.id.lblUndo);
        textViewUndo.setTextColor(0xffffffff);
        ImageView imageViewApprove = (ImageView) window.findViewById(R.id.imageApproveAll);
        imageViewApprove.setImageResource(R.drawable.ginger_sdk_correction_window_approved_icon_white);
        ImageView imageViewUndo = (ImageView) window.findViewById(R.id.imageUndo);
        imageViewUndo.setImageResource(R.drawable.undo_icon_white);
        TextView textViewUpgrade = (TextView) window.findViewById(R.id.lblUpgrade);
        textViewUpgrade.setTextColor(0xffffffff);
        TextView textViewLeftCount = (TextView) window.findViewById(R.id.lblCorrectionsLeft);
        textViewLeftCount.setTextColor(0xffffffff);
    }


    /**
     * Chooses one of three window states and configures the upgrade panel, the approve-all button
     * and the list for it. Purchased or premium users always get NORMAL. Otherwise 11 or more
     * remaining corrections gives NORMAL, 1 to 10 gives WARNING, and 0 or fewer gives UPGRADE. For
     * example, 5 remaining shows a WARNING badge of 5, while 0 hides the list entirely.
     */
    public void showCorrectionsLeftCount(long remainingCorrections){
        WindowState windowState;
        iWindowView.findViewById(R.id.btnUpgrade).setVisibility(View.GONE);
        RecyclerView listView = (RecyclerView) iWindowView.findViewById(R.id.listCorrections);
        RelativeLayout upgradePopup = (RelativeLayout)iWindowView.findViewById(R.id.upgradeInfoView);
        TextView correctionsLeft = (TextView) iWindowView.findViewById(R.id.tvCorrectionsLeft) ;
        TextView correctionsLeftDetail = (TextView) iWindowView.findViewById(R.id.tvCorrectionsLeftDetail) ;
        TextView correctionsLeftBadge = (TextView) iWindowView.findViewById(R.id.tvCorrectionsLeftBadge) ;
        TextView btnApproveTextView = (TextView)iWindowView.findViewById(R.id.lblApproveAll);
        ImageView btnApproveImageView = (ImageView)iWindowView.findViewById(R.id.imageApproveAll);
        LinearLayout btnApproveLayout = (LinearLayout)iWindowView.findViewById(R.id.btnApproveAll);
        LinearLayout btnUpgradeCrown = (LinearLayout)iWindowView.findViewById(R.id.btnUpgradeCrown);
        int myMistakeCount = mistakesFound;
        // A purchase check on a product id or a premium-user check: either one skips the
        // remaining-count logic.
        if(PurchasesManager.checkIfPurchased(getContext(), "com.evvofen.keyboard.correction_bar.") || PurchasesManager.isUserPremium(iContext))
            windowState = WindowState.NORMAL;
        else {
            if((int) remainingCorrections <= 10) {
                if((int) remainingCorrections > 0)
                    windowState = WindowState.WARNING;
                else
                    windowState = WindowState.UPGRADE;
            }
            else
                windowState = WindowState.NORMAL;
        }
        switch(windowState) {
            case NORMAL:
                upgradePopup.setVisibility(View.GONE);
                correctionsLeft.setText("");
                correctionsLeftDetail.setText("");
                correctionsLeftBadge.setText("");
                btnApproveTextView.setText(getContext().getResources().getString(R.string.approve_all));
                btnApproveTextView.setTextColor(Color.WHITE);
                btnApproveImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_approve));
                btnApproveLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_background));
                btnUpgradeCrown.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
            case WARNING:
                upgradePopup.setVisibility(View.VISIBLE);
                // Plural-aware text with the remaining count passed both as the quantity and as
                // the format argument. The badge shows the bare number.
                correctionsLeft.setText(getContext().getResources().getQuantityString(R.plurals.corrections_left, (int)remainingCorrections, (int)remainingCorrections));
                correctionsLeftBadge.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.yellow_round_background));
                correctionsLeftBadge.setTextColor(Color.BLACK);
                correctionsLeftBadge.setText(((int) remainingCorrections) + "");
                correctionsLeftDetail.setText(getContext().getResources().getQuantityString(R.plurals.corrections_left_detail, (int)remainingCorrections, (int)remainingCorrections));
                btnApproveTextView.setText(getContext().getResources().getString(R.string.approve_all));
                btnApproveTextView.setTextColor(Color.WHITE);
                btnApproveImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_approve));
                btnApproveLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_background));
                btnUpgradeCrown.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                break;
            case UPGRADE:
                upgradePopup.setVisibility(View.VISIBLE);
                // In the UPGRADE state the badge and texts show mistakesFound instead of the
                // remaining count, and approve-all is relabelled as an unlock action.
                correctionsLeft.setText(getContext().getResources().getQuantityString(R.plurals.mistakes_found, myMistakeCount, myMistakeCount));
                correctionsLeftBadge.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.red_round_background));
                correctionsLeftBadge.setTextColor(Color.WHITE);
                correctionsLeftBadge.setText(myMistakeCount + "");
                correctionsLeftDetail.setText(getContext().getResources().getQuantityString(R.plurals.mistakes_found_detail, myMistakeCount, myMistakeCount));
                btnApproveTextView.setText(getContext().getResources().getString(R.string.unlock_corrections));
                btnApproveTextView.setTextColor(Color.BLACK);
                btnApproveImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_unlock));
                btnApproveLayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.button_background_unlock));
                btnUpgradeCrown.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Sets the button bar background. It runs for every newly created window view.
     */
    private void setColors(View window) {
        window.findViewById(R.id.layoutButtons).setBackgroundColor(0xffe8e8e8);
    }

    /**
     * Caches the approve-all and undo buttons, hides both until there is content, and routes both
     * upgrade buttons to the same listener callback.
     */
    private void setActions(final View window) {
        btnApproveAll = window.findViewById(R.id.btnApproveAll);
        setApproveAllVisibility(View.GONE);
        btnUndo = window.findViewById(R.id.btnUndo);
        setUndoVisibility(View.GONE);
        btnApproveAll.setOnClickListener(iOnApproveAll);
        btnUndo.setOnClickListener(iOnUndo);
        window.findViewById(R.id.btnUpgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onUpgrade();
            }
        });


        window.findViewById(R.id.btnUpgradeCrown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onUpgrade();
            }
        });
    }

    /**
     * Lets a row be swiped right to ignore it. Dragging is off because drag directions are 0 and
     * onMove refuses every move.
     */
    private void addSwipToRemove(final RecyclerView aItemList) {
        ItemTouchHelper.SimpleCallback aSwipeHandler = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder aViewHolder, int aSwipeDir) {
                // Adapter position at swipe time. It indexes iCorrections, the same list the
                // adapter draws from.
                int aId = aViewHolder.getAdapterPosition();

                if (GingerCandidateViewCorrectionsWindowV2.this.onIgnore(aId))
                    doRemoveItem(aId);
                else {
                    // A refused ignore rebinds the row so the swiped-away item is drawn back in
                    // place; otherwise it would stay swiped off.
                    iAdapter.notifyItemChanged(aId);
                    refreshNextPrevButtonStates();
                }
            }


            @Override
            public void onChildDraw(Canvas aCanvas, RecyclerView aRecyclerView, RecyclerView.ViewHolder aViewHolder, float aDx, float aDy, int aActionState, boolean aIsCurrentlyActive) {
                super.onChildDraw(aCanvas, aRecyclerView, aViewHolder, aDx, aDy, aActionState, aIsCurrentlyActive);
            }
        };
        ItemTouchHelper aHelper = new ItemTouchHelper(aSwipeHandler);
        aHelper.attachToRecyclerView(aItemList);
    }

    /**
     * Shown means the window view exists and is currently attached to a parent.
     */
    public boolean isShown() {
        return iWindowView != null && iWindowView.getParent() != null;
    }

    /**
     * Sends an analytics event, then asks the listener to approve every remaining row, passing the
     * count. If the listener accepts, the list empties at once, the empty-state views fade in, and
     * the undo button appears half a second later.
     */
    private View.OnClickListener iOnApproveAll = new View.OnClickListener() {

        @Override
        public void onClick(View iView) {
            GingerAnalytics.getInstance().sendEvent("write", "suggestion", "approve_all");
            if (iListener.onApproveAll(iCorrections.size())) {
                iCorrections.clear();
                iAdapter.notifyDataSetChanged();

                refreshNextPrevButtonStates();
                setViewsUponContent(true);

                btnApproveAll.postDelayed(new Runnable() {
                    public void run() {
                        setUndoVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }
    };

    /**
     * Asks the listener to undo; the undo button hides only if the listener reports success.
     */
    private View.OnClickListener iOnUndo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GingerAnalytics.getInstance().sendEvent("write", "undo", "tap");
            if (iListener.onUndo())
                setUndoVisibility(View.GONE);
        }
    };

    /**
     * Showing approve-all also hides undo. The enabled state tracks visibility, so a hidden button
     * cannot be clicked.
     */
    private void setApproveAllVisibility(final int aVisible) {
        btnApproveAll.setVisibility(aVisible);
        btnApproveAll.setEnabled(aVisible == View.VISIBLE);
        if (aVisible == View.VISIBLE)
            btnUndo.setVisibility(View.GONE);
    }

    /**
     * Mirror of setApproveAllVisibility: showing undo hides approve-all.
     */
    public void setUndoVisibility(final int aVisible) {
        btnUndo.setVisibility(aVisible);
        btnUndo.setEnabled(aVisible == View.VISIBLE);
        if (aVisible == View.VISIBLE)
            btnApproveAll.setVisibility(View.GONE);
    }

    public void setMistakesFound(int mistakesFound){
        this.mistakesFound = mistakesFound;
    }

    /**
     * A null list is treated as empty. When the window view is already attached to this same
     * container, the content is replaced in place. If it is attached elsewhere, it is detached and
     * handled like a fresh attach, and a fresh attach waits for the first non-zero-width layout
     * before filling rows. Always returns true.
     */
    public boolean show(List<View> aCorrections, boolean aFakeWindow, LinearLayout iContainer) {
        if (aCorrections == null)
            aCorrections = new ArrayList<>();

        iContext = iContainer.getContext();
        iResources = iContext.getResources();

        ViewGroup prevParent = null;
        if (iWindowView != null) {
            prevParent = (ViewGroup) iWindowView.getParent();
        }
        // Clearing prevParent after the detach sends this case down the add-and-wait-for-layout
        // path below.
        if (prevParent != null && prevParent != iContainer) {
            prevParent.removeView(iWindowView);
            prevParent = null;
        }

        if (iWindowView == null) {
            iWindowView = createWindowView((LayoutInflater) iContainer.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), iContainer.getWidth());
        }

        // Resets the expansion to the first row and cancels any pending auto-dismiss from an
        // earlier emptied list.
        iExpandedPosition = 0;
        iAutoDismissing = false;

        if (prevParent == null) {
            iContainer.addView(iWindowView);
            setContentWithFirstLayoutChange(aCorrections);
        } else {

            setContent(aCorrections, aFakeWindow);
        }

        // The window takes the container's height, and the intercept popup covers it. A tap on the
        // popup reports the currently selected row as closed by the user, then dismisses the
        // window with animation.
        ViewUtils.setViewHeight(iWindowView, iContainer.getHeight());
        showInterceptWindow(iContainer, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iListener.onWindowClosedByUser(getSelectedCorrectionButton());
                dismiss(true);

            }
        });
        // Called with 0 remaining, so a user who has neither purchased nor gone premium sees the
        // UPGRADE state on every show.
        this.showCorrectionsLeftCount(0);
        return true;
    }

    /**
     * Returns the view of the expanded row, or null when the index is -1 or past the end, for
     * example after the list was cleared.
     */
    public View getSelectedCorrectionButton() {
        if (iExpandedPosition != -1 && iExpandedPosition < iCorrections.size())
            return iCorrections.get(iExpandedPosition);
        return null;
    }

    /**
     * Set while a programmatic selection is pending. Further next/previous requests are dropped
     * until the posted click has run.
     */
    private boolean isAnimating = false;

    /**
     * Scrolls to the row and then, 10 ms later, clicks its item view. That click goes through
     * onItemClick(false), so it expands the row rather than approving it. If the row has no bound
     * holder by then, nothing is selected, but the flag is still cleared.
     */
    private void selectItemAtIndex(final int index){
        if (iList != null && !isAnimating) {
            isAnimating = true;
            iList.scrollToPosition(index);
            Handler aHandler = new Handler();
            aHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (iList != null && iList.findViewHolderForAdapterPosition(index) != null)
                        iList.findViewHolderForAdapterPosition(index).itemView.performClick();
                    isAnimating = false;
                }
            }, 10);
        }
    }

    /**
     * No-op with fewer than two rows or when the last row is expanded. With 5 rows and row 4
     * expanded, nothing happens.
     */
    public void nextItemTapped(){
        int current = this.getExpandedPosition();
        int count = this.getItemCount();
        if (count <= 1 || count-1 == current)
            return;
        selectItemAtIndex(current + 1);
    }

    /**
     * No-op with fewer than two rows or when the first row is expanded.
     */
    public void prevItemTapped(){
        int current = this.getExpandedPosition();
        int count = this.getItemCount();
        if (count <= 1 || current == 0)
            return;
        selectItemAtIndex(current - 1);
    }

    public int getItemCount() {
        return iCorrections.size();
    }

    /**
     * Copies the caller's list, so later removals do not change it. Each tag is then numbered 1,
     * 2, 3… in display order; the numbers are written into the shared tag objects and shown as row
     * counters.
     */
    private void setContent(List<View> aCorrections, boolean aFakeWindow) {
        iCorrections = new ArrayList<>(aCorrections);
        int aMistakeNum = 1;
        for (View aCorr : iCorrections) {
            ((GingerCandidateViewLogic.CorrectionTag) aCorr.getTag()).mistakeNum = aMistakeNum++;
        }

        iAdapter.notifyDataSetChanged();

        refreshNextPrevButtonStates();
        // Updates the approve-all and empty-state views without animation, since this is a content
        // replacement rather than a user action.
        setViewsUponContent(false);
    }

    /**
     * A newly attached window has no width yet, so rows are filled only on the first layout pass
     * that reports one. The listener then removes itself, so content is set only once per attach.
     */
    private void setContentWithFirstLayoutChange(final List<View> aCorrections) {

        iWindowView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right,
                                       int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {

                // wait for the first layout with a width, then stop listening
                final int width = right - left;
                if (width == 0) {
                    return;
                }
                v.removeOnLayoutChangeListener(this);
                // The window may have been dismissed before its first real layout; in that case no
                // content is set.
                if (v.getParent() == null)
                    return;
                setContent(aCorrections, false);
            }
        });
    }

    /**
     * Keeps the approve-all button and the empty-state status label and check image in step with
     * whether any rows remain. Animations run only when aAnimate is true, which is the case for
     * user-driven removals.
     */
    private void setViewsUponContent(boolean aAnimate) {
        final int count = iCorrections.isEmpty() ? View.GONE : View.VISIBLE;
        if (count != btnApproveAll.getVisibility()) {
            setApproveAllVisibility(count);
            if (aAnimate && count == View.GONE) {
                btnApproveAll.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            }
        }

        {
            // The status label and check image are visible exactly when the list is empty, the
            // reverse of approve-all.
            final int stat = iCorrections.isEmpty() ? View.VISIBLE : View.GONE;
            if (stat != lblStatus.getVisibility()) {
                lblStatus.setVisibility(stat);
                imageCheck.setVisibility(stat);
                // Hiding resets the animated check drawable, so it plays again from the start the
                // next time the list empties.
                if (stat != View.VISIBLE)
                    ViewUtils.resetAnimatedVectorDrawable(imageCheck);

                if (aAnimate && stat == View.VISIBLE) {
                    lblStatus.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
                    Animation aAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                    imageCheck.startAnimation(aAnimation);
                    // The check mark's own vector animation starts only after its fade-in ends.
                    aAnimation.setAnimationListener(new ViewUtils.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(Animation aAnimation) {
                            ViewUtils.startAnimatedVectorDrawable(imageCheck);
                        }
                    });

                }
            }
        }
    }

    /**
     * The popup is created once and reused. Its click listener is replaced on every show so the
     * callback from the latest show() applies.
     */
    private void showInterceptWindow(View rootView, View.OnClickListener aOnClickListener) {
        if (iInterceptWindow == null) {
            iInterceptWindow = new InterceptTouchPopupV2(rootView.getContext());
            iInterceptWindow.setBackgroundColor(Color.TRANSPARENT);
        }
        iInterceptWindow.setOnClickListener(aOnClickListener);
        iInterceptWindow.show(rootView, R.style.SearchSuggestionAnimation);

    }

    /**
     * Cancels any pending auto-dismiss, closes the intercept popup, removes the window view (with
     * a fade if requested) and empties the list. Nulling the window view makes the next show()
     * inflate a new one.
     */
    public void dismiss(boolean animate) {
        iAutoDismissing = false;

        dismissInterceptWindow();

        if (iWindowView != null) {
            if (animate)
                iWindowView.startAnimation(AnimationUtils.loadAnimation(iWindowView.getContext(), android.R.anim.fade_out));
            ViewUtils.removeFromParent(iWindowView);
            iWindowView = null;
        }

        iCorrections.clear();

        // The keyboard controller is told the window closed only if it has been created, so its
        // instance is never requested before that.
        if (KeyboardController.isCreated()) {
            KeyboardController.getInstance().setCorrectionWindowShown(false);
        }
    }

    /**
     * The flag is set only while the window is shown.
     */
    public void ignoreNextButtonDetach() {
        if (isShown())
            iIgnoreNextButtonDetach = true;
    }

    /**
     * Any exception from the popup's dismiss is swallowed. The reference is dropped either way, so
     * the next show builds a new popup.
     */
    private void dismissInterceptWindow() {
        if (iInterceptWindow != null) {
            try {
                iInterceptWindow.dismiss();
            } catch (Throwable t) {
            }
            iInterceptWindow = null;
        }
    }

    private Resources getResources() {
        return iResources;
    }

    public void setNotifyListener(CorrectionNotifyListener listener) {
        this.notifyListener = listener;
    }

    /**
     * Does nothing before the window view exists or after dismiss. Hiding uses INVISIBLE, so the
     * button keeps its layout space.
     */
    public void showUpgradeButton(boolean upgradeVisibility) {
        if (iWindowView == null)
            return;

        int upgradeVisibilityValue = upgradeVisibility ? View.VISIBLE : View.INVISIBLE;
        iWindowView.findViewById(R.id.btnUpgrade).setVisibility(upgradeVisibilityValue);
    }

    public interface CorrectionNotifyListener {
        void changed();
    }

    /**
     * Window states chosen by showCorrectionsLeftCount from purchase status and the
     * remaining-correction count.
     */
    enum WindowState {
        NORMAL,
        WARNING,
        UPGRADE
    }

    /**
     * Binds each correction view's tag to a row. Row count, content and expansion all come from
     * the outer instance's iCorrections and iExpandedPosition, so the outer class must notify this
     * adapter after changing either.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public MistakeTextView lblMistake;
            public TextView lblReason;
            public TextView lblCounter;
            public TextView lblCorrect;
            /**
             * Views shown only on the expanded row: the button bar, the reason label, a separator
             * and the two shades.
             */
            public View[] expendViews;
            public ImageView imageArrow;
            public View viewItemSeperatorUpper;
            public View viewItemSeperatorLower;
            public View viewItemShadeUpper;
            public View viewItemShadeLower;
            public LinearLayout layoutMistakeAndCorrect;
            public View btnAdd;
            public View layoutContent;

            /**
             * Does nothing when the listener reports the feature unavailable. Tapping a collapsed
             * row expands it. On the expanded row, only a tap on the content area (aFromContent
             * true) approves it; a tap elsewhere on that row is ignored.
             */
            private void onItemClick(boolean aFromContent) {
                if (!iListener.canUseFeature())
                    return;

                int aId = getAdapterPosition();
                // True when the tapped row is the one already expanded, the case that leads to
                // approval.
                boolean aExpandedChanged = iExpandedPosition == aId;
                if (aExpandedChanged) {  // click on expanded. approve
                    if (!aFromContent)
                        return;
                    if (!onApprove(aId)) // approve was not done
                        return;
                    // After an accepted approval the row is removed and the adapter is told. If
                    // rows remain, the row that moved into this index becomes the expanded one.
                    removeItem(aId);
                    notifyItemRemoved(aId);
                    refreshNextPrevButtonStates();
                    if (iCorrections.isEmpty()) {
                        iExpandedPosition = 0;
                        return;
                    }
                }

                int aPrevExpanded = iExpandedPosition;
                // Clamps to the new last row when the approved row was at the end. For example,
                // approving row 2 of 3 leaves 2 rows, so row 1 is expanded.
                iExpandedPosition = aId >= iCorrections.size() ? aId - 1 : aId;

                if (aExpandedChanged) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        TransitionManager.beginDelayedTransition(iList);


                    // Rows from the new expanded index onward shifted up, so all of them rebind.
                    iAdapter.notifyItemRangeChanged(iExpandedPosition, iAdapter.getItemCount() - iExpandedPosition);
                    //In this case I can't tell for sure the upper and lower sections.
                    refreshNextPrevButtonStates();
                } else {
                    // A plain selection change rebinds the old expanded row, the new one and the
                    // row just above the new one.
                    iAdapter.notifyItemChanged(aPrevExpanded);
                    iAdapter.notifyItemChanged(iExpandedPosition);
                    if (iExpandedPosition - 1 >= 0) {
                        iAdapter.notifyItemChanged(iExpandedPosition - 1);
                    }
                    refreshNextPrevButtonStates();
                }
            }

            /**
             * Looks up the row's child views once and sets up four click targets. A tap on the
             * whole row calls onItemClick(false) and a tap on the content area calls
             * onItemClick(true); Ignore and Add forward to the listener and remove the row when it
             * accepts.
             */
            public MyViewHolder(View v) {
                super(v);
                lblMistake = (MistakeTextView) v.findViewById(R.id.lblMistake);
                lblCorrect = (TextView) v.findViewById(R.id.lblCorrect);
                lblReason = (TextView) v.findViewById(R.id.lblReason);
                layoutContent = v.findViewById(R.id.layoutContent);
                lblCounter = (TextView) v.findViewById(R.id.lblCounter);
                btnAdd = v.findViewById(R.id.btnAdd);
                layoutMistakeAndCorrect = (LinearLayout) v.findViewById(R.id.layoutMistakeAndCorrect);
                imageArrow = (ImageView) v.findViewById(R.id.imageArrow);
                lblMistake.setStrickWithAngle(false);

                expendViews = new View[]{v.findViewById(R.id.layoutButtons), lblReason, v.findViewById(R.id.viewSeperator), v.findViewById(R.id.viewItemShadeLower), v.findViewById(R.id.viewItemShadeUpper)};
                viewItemSeperatorUpper = v.findViewById(R.id.viewItemSeperatorUpper);
                viewItemSeperatorLower = v.findViewById(R.id.viewItemSeperatorLower);
                viewItemShadeUpper = v.findViewById(R.id.viewItemShadeUpper);
                viewItemShadeLower = v.findViewById(R.id.viewItemShadeLower);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(false);
                    }
                });
                layoutContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(true);
                    }
                });

                v.findViewById(R.id.btnIgnore).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GingerAnalytics.getInstance().sendEvent("write", "ignore", "tap");
                        int aId = getAdapterPosition();
                        // A holder without an adapter position, for example during a removal
                        // animation, gets a short toast instead of an action.
                        if (aId != RecyclerView.NO_POSITION) {
                            if (onIgnore(aId))
                                doRemoveItem(aId);
                        } else
                            Toast.makeText(iContext, "Unable to Ignore. Please try again", Toast.LENGTH_SHORT).show();
                    }
                });
                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GingerAnalytics.getInstance().sendEvent("write", "dictionary", "tap");
                        int aId = getAdapterPosition();
                        if (aId != RecyclerView.NO_POSITION) {
                            if (onAdd(aId))
                                doRemoveItem(aId);
                        } else
                            Toast.makeText(iContext, "Unable to Add. Please try again", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            /**
             * Fills one row from its tag. The counter is zero-padded below 10, so 7 shows "07" and
             * 12 shows "12". The reason text is chosen by the tag's extended mistake type.
             */
            private void setData(int aPosition) {
                GingerCandidateViewLogic.CorrectionTag aCorrection = (GingerCandidateViewLogic.CorrectionTag) iCorrections.get(aPosition).getTag();
                lblCounter.setText((aCorrection.mistakeNum < 10 ? "0" : "") + aCorrection.mistakeNum);
                lblMistake.setText(aCorrection.mistakeText);
                lblCorrect.setText(aCorrection.correctText);
                lblMistake.enableStroke(true);
                btnAdd.setVisibility(aCorrection.canAddToDict ? View.VISIBLE : View.GONE);

                String aReason;
                switch (aCorrection.moreCorrectionInfo.getExtendMistakeType()) {
                    case 1: {
                        aReason = "Correct your <b>misspelled</b> word.";
                    }
                    break;
                    case 3: {
                        aReason = "Correct your <b>grammar</b> mistake.";
                    }
                    break;
                    case 2: {
                        aReason = "Use a more <b>suitable word</b> in this context.";
                    }
                    break;
                    case 4: {
                        aReason = "This is <b>synonyms</b>.";
                    }
                    break;
                    case 1000: {
                        aReason = "<b>Capitalize</b> a word at the beginning of the sentence.";
                    }
                    break;
                    case 1001: {
                        // For the three punctuation-spacing and comma codes, both texts are
                        // wrapped in quotes so spaces and punctuation stay visible. The two
                        // spacing codes also turn off the mistake label's stroke; the comma code
                        // keeps it.
                        lblMistake.setText('"' + lblMistake.getText().toString() + '"');
                        lblCorrect.setText('"' + aCorrection.correctText + '"');
                        lblMistake.enableStroke(false);
                        aReason = "<b>Add a space</b> after punctuation marks.";
                    }
                    break;
                    case 1002: {
                        lblMistake.setText('"' + lblMistake.getText().toString() + '"');
                        lblCorrect.setText('"' + aCorrection.correctText + '"');
                        lblMistake.enableStroke(false);
                        aReason = "<b>Remove the space</b> after punctuation marks.";
                    }
                    break;
                    case 1003: {
                        lblMistake.setText('"' + lblMistake.getText().toString() + '"');
                        lblCorrect.setText('"' + aCorrection.correctText + '"');
                        aReason = "<b>Add a comma</b> to correctly break up the sentence.";
                    }
                    break;
                    default:
                        aReason = "";
                }
                // Reason strings contain bold tags, so they are parsed as HTML. Unknown type codes
                // give an empty reason.
                lblReason.setText(Html.fromHtml(aReason));

                setMistakeAndCorrectOrientation(aCorrection);
            }


            /**
             * Stacks mistake, arrow and correction side by side when they fit, and vertically
             * otherwise. The choice is cached in the tag's userData, so later rebinds reuse it
             * without measuring again.
             */
            private void setMistakeAndCorrectOrientation(GingerCandidateViewLogic.CorrectionTag aCorrection) {
                if (aCorrection.userData == null) {
                    View[] aVieDim = {lblMistake, imageArrow, lblCorrect};
                    int aLblMistakeAndCorrectWidth = 0;
                    View aCurrentView;
                    for (int i = 0; i < 3; i++) {
                        aCurrentView = aVieDim[i];
                        aLblMistakeAndCorrectWidth += ViewUtils.getMeasuredWidth(aCurrentView, true);
                    }


                    // A 20 dp offset, in pixels from the helper, is added to the summed widths as
                    // a margin from the window border.
                    int mistakeViewOffsetFromWindowBorder = Utils.getPixelsFromDps(GingerCandidateViewCorrectionsWindowV2.this.iWindowView.getContext(), 20.0F);
                    // Example: labels measuring 180 px plus a 40 px offset make 220 px, which is
                    // under 984 px, so the row is horizontal. A total of 1000 px would make it
                    // vertical.
                    if (aLblMistakeAndCorrectWidth + mistakeViewOffsetFromWindowBorder < layoutMistakeAndCorrectWidth) {
                        aCorrection.userData = LinearLayout.HORIZONTAL;
                    } else {
                        aCorrection.userData = LinearLayout.VERTICAL;
                    }
                }

                layoutMistakeAndCorrect.setOrientation((Integer) aCorrection.userData);
            }
        }

        @Override
        public int getItemCount() {
            return GingerCandidateViewCorrectionsWindowV2.this.iCorrections.size();
        }

        /**
         * Binds the row's content, then shows the expand-only views, the selected counter
         * background, the selected colour and the activated state only on the expanded row.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int i) {
            holder.setData(i);

            boolean isExpanded = i == GingerCandidateViewCorrectionsWindowV2.this.iExpandedPosition;
            final int visibility = isExpanded ? View.VISIBLE : View.GONE;
            for (View view : holder.expendViews) {
                if (view != null && view.getVisibility() != visibility) {
                    view.setVisibility(visibility);
                }
            }

            holder.lblCounter.setBackgroundResource(isExpanded ? R.drawable.shape_mistake_number_background_selected : R.drawable.shape_mistake_number_background_normal);

            holder.itemView.setBackgroundColor(isExpanded ? iItemSelectedColor : iItemNormalColor);
            holder.itemView.setActivated(isExpanded);

            // an expanded correction is reported as selected (to highlight the mistake)
            if(visibility == View.VISIBLE) {
                // The selection is reported after the bind pass. The posted task looks up the
                // expanded row when it runs, so it reports whatever is selected by then, and only
                // if any row is selected.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        View aCurrentlySelected = getSelectedCorrectionButton();
                        if (aCurrentlySelected != null) {

                            GingerAnalytics.getInstance().sendEvent("write", "suggestion", "approve");
                            iListener.onCorrectionSelected((GingerCandidateViewLogic.CorrectionTag) aCurrentlySelected.getTag(), aCurrentlySelected);
                        }
                    }
                });
            }

            holder.viewItemSeperatorUpper.setVisibility(i == GingerCandidateViewCorrectionsWindowV2.this.iExpandedPosition ? View.VISIBLE : View.GONE);
            holder.viewItemSeperatorLower.setVisibility(i == GingerCandidateViewCorrectionsWindowV2.this.iExpandedPosition-1 ? View.GONE : View.VISIBLE);
            holder.viewItemSeperatorUpper.setVisibility(View.GONE);
            holder.viewItemSeperatorLower.setVisibility(View.GONE);

            holder.viewItemShadeUpper.setVisibility(View.GONE);
            holder.viewItemShadeLower.setVisibility(View.GONE);

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

            // Item views are inflated against the list but not attached, which RecyclerView
            // requires.
            View aView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ginger_sdk_correction_window_layout_correction_item, parent, false);
            MyViewHolder vh = new MyViewHolder(aView);
            return vh;
        }
    }
}
