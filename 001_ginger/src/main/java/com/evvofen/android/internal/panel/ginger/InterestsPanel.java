/*
 * Shows the current user's interests from InterestManager as a vertical card list, with an
 * empty-state view when the list is empty. The adapter is created on the first onResume from
 * getCurrentUserInterestsList, and later refreshes only notify it. Swiping a card left or right
 * removes that interest from the manager and animates just that row out. While resumed, the panel
 * listens for list updates and refreshes one second after each one; onPause drops the listener,
 * blanks the adapter and releases Fresco, which onResume sets up again before binding.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.panel.Panel;
import com.evvofen.android.internal.panel.interests.InterestActionObject;
import com.evvofen.android.internal.panel.interests.InterestManager;
import com.evvofen.android.internal.panel.interests.IntersetObject;
import com.evvofen.android.internal.utils.FrescoUtils;

import java.util.List;
import java.util.Vector;

public class InterestsPanel extends Panel {

    private RecyclerView iRecCardList;
    private ViewGroup iViewsContainer;
    private InterestAdapter iInterestAdapter;
    private ViewGroup iEmptyPanel;
    /**
     * Sentinel for updateContent meaning "no single removal, rebind everything"; -1 is never a
     * valid adapter position.
     */
    private final int NON_REMOVE_UPDATE = -1;
    /**
     * A drag-direction value of 0 together with onMove returning false allows swiping only, not
     * reordering.
     */
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            InterestAdapter.InterestViewHolder interestViewHolder = (InterestAdapter.InterestViewHolder)viewHolder;
            // The returned index lets notifyItemRemoved animate only that row; a returned -1 would
            // equal NON_REMOVE_UPDATE and fall into the full-refresh branch.
            int indexToRemove = InterestManager.getInstance().getCurrentUserInterests()
                    .removeInterestObjectById(interestViewHolder.interestId);
            updateContent(indexToRemove);
        }
    };


    public InterestsPanel(Context aContext) {
        super(aContext);
    }

    @Override
    public View onCreate(Bundle savedInstanceState) {
        FrameLayout mainFrame = new FrameLayout(iContext);
        iViewsContainer = (ViewGroup) getLayoutInflater().inflate(R.layout.interest_panel_layout,null);
        iRecCardList = (RecyclerView) iViewsContainer.findViewById(R.id.cardList);
        LinearLayoutManager llm = new LinearLayoutManager(iContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        iRecCardList.setLayoutManager(llm);
        iEmptyPanel = (ViewGroup) iViewsContainer.findViewById(R.id.empty_panel_layout);
        // The empty view is shown until onResume's updateContent checks the real list.
        setPanelEmpty(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(iRecCardList);
        return iViewsContainer;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Fresco must be ready before the adapter binds SimpleDraweeViews; since onPause releases
        // it, it is set up again on every resume.
        FrescoUtils.initInstance(iContext);
        InterestManager.getInstance().clearNotifications();
        if (iInterestAdapter == null) {
            List<IntersetObject> intersetObjectList = InterestManager.getInstance().getCurrentUserInterestsList();
            iInterestAdapter = new InterestAdapter(intersetObjectList, iContext);
            iRecCardList.setAdapter(iInterestAdapter);
        }
        // Undoes the setEmpty(true) from onPause so the adapter counts the real items again.
        iInterestAdapter.setEmpty(false);
        updateContent();
        // The listener is registered only after the first refresh, and onPause removes it.
        InterestManager.getInstance().setOnIntersestsListUpdatedListener(iOnIntersestsListUpdatedListener);
    }

    @Override
    public void onPause() {
        InterestManager.getInstance().setOnIntersestsListUpdatedListener(null);
        if (iInterestAdapter != null) {
            iInterestAdapter.setEmpty(true);
        }
        FrescoUtils.releaseInstance();
    }

    @Override

    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveState(Bundle outState) {

    }

    @Override
    public void onLoadState(Bundle savedInstanceState) {

    }
    private void setPanelEmpty(boolean aEmpty){
        iRecCardList.setVisibility(aEmpty ? View.GONE : View.VISIBLE);
        iEmptyPanel.setVisibility(aEmpty ? View.VISIBLE: View.GONE);
    }

    @SuppressWarnings("unused")
    private List<IntersetObject> createInterestList(int total) {
        List<IntersetObject> result = new Vector<IntersetObject>();
        for (int i=1; i <= total; i++){
            List<InterestActionObject> actionsObjects = new Vector<InterestActionObject>();
            actionsObjects.add(new InterestActionObject("FLIGHTS","http://www.google.com", "TRAVEL"));
            actionsObjects.add(new InterestActionObject("HOTELS", "http://www.google.com", "TRAVEL"));
            actionsObjects.add(new InterestActionObject("RESTAURANTS", "http://www.google.com", "TRAVEL"));
            result.add(new IntersetObject("local-1","Travel","London","Plan your Trip!","", actionsObjects));
        }
        for (int i=1; i <= total; i++){
            List<InterestActionObject> actionsObjects = new Vector<InterestActionObject>();
            actionsObjects.add(new InterestActionObject("FLIGHTS","http://www.google.com", "TRAVEL"));
            actionsObjects.add(new InterestActionObject("HOTELS", "http://www.google.com", "TRAVEL"));
            actionsObjects.add(new InterestActionObject("RESTAURANTS", "http://www.google.com", "TRAVEL"));
            result.add(new IntersetObject("local-2","Commerce","London","Plan your Trip!","", actionsObjects));
        }
        return result;
    }

    private InterestManager.OnIntersestsListUpdatedListener iOnIntersestsListUpdatedListener = new InterestManager.OnIntersestsListUpdatedListener() {
        @Override
        public void OnIntersestsListUpdated() {
            // Updates that arrive while the panel is not resumed are dropped; the next onResume
            // does a full refresh anyway.
            if (isResumed()) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateContent();
                    }
                }, 1000);

            }
        }
    };

    private void updateContent() {
        updateContent(NON_REMOVE_UPDATE);
    }
    private void updateContent(int aRemoveIndex) {
        // The empty state follows the manager's list rather than the adapter's count, which is 0
        // while the adapter is blanked.
        setPanelEmpty(InterestManager.getInstance().getCurrentUserInterestsList().isEmpty());
        if (iInterestAdapter != null) {
            if (aRemoveIndex != NON_REMOVE_UPDATE)
                iInterestAdapter.notifyItemRemoved(aRemoveIndex);
            else
                iInterestAdapter.notifyDataSetChanged();
        }
    }

}
