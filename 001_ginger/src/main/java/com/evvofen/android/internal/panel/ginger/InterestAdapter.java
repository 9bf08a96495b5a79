/*
 * Binds a list of interest cards into a RecyclerView. Each card shows a title, a subtitle, an
 * image loaded from its picture URL and up to three action labels; any further actions go into a
 * popup opened from the side-menu icon. The category text ("TRAVEL" or "SHOPPING",
 * case-insensitive) picks the accent color and icons. Tapping an action, the card itself or a
 * popup item leads to startBrowserIntent, which opens a web-view activity looked up by class name
 * with all of the card's action titles and URLs, and falls back to a plain ACTION_VIEW intent when
 * that class cannot be loaded. setEmpty lets the owner hide every card without replacing the list.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvofen.android.internal.R;
import com.evvofen.android.internal.panel.interests.InterestActionObject;
import com.evvofen.android.internal.panel.interests.IntersetObject;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;
import com.evvofen.android.internal.view.cp.GingerCandidateView;

import java.util.List;

/**
 * The list is read on every bind and count, so any change made to it from outside shows only after
 * a notify call on this adapter.
 */
public class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.InterestViewHolder>{
    private Context iContext;
    private List<IntersetObject> iInterestList;
    private LayoutInflater iLayoutInflater;
    /**
     * When true, getItemCount reports 0 and the RecyclerView shows no rows, while iInterestList
     * itself is left untouched.
     */
    private boolean iSetEmpty;

    /**
     * Holds one action's URL together with the card's category and object, so a click opens the
     * web view on that action while still passing every action of the card.
     */
    private class ActionOnClickListener implements View.OnClickListener {
        public String url;
        public String category;
        private final IntersetObject intersetObject;

        public ActionOnClickListener(String url, String category,IntersetObject intersetObject)
        {
            this.url = url;
            this.category = category;
            this.intersetObject = intersetObject;
        }
        @Override
        public void onClick(View v) {
            startBrowserIntent(intersetObject.actions,url,category,intersetObject.title);
        }
    }

    /**
     * Child views are looked up once here and reused on each rebind; interestId is refreshed on
     * every bind so a swipe handler can tell which interest the row currently shows.
     */
    public static class InterestViewHolder extends RecyclerView.ViewHolder {
        protected TextView title;
        protected TextView subTitle;
        protected TextView action1;
        protected TextView action2;
        protected TextView action3;
        protected View itemFrame;
        protected ImageView titleImage;
        protected SimpleDraweeView cardImage;
        protected ImageView sideMenu;
        protected String interestId;

        public InterestViewHolder(View v) {
            super(v);
            itemFrame = v;
            title =  (TextView) v.findViewById(R.id.title);
            subTitle = (TextView)  v.findViewById(R.id.subTitle);
            action1 = (TextView)  v.findViewById(R.id.action1);
            action2 = (TextView)  v.findViewById(R.id.action2);
            action3 = (TextView)  v.findViewById(R.id.action3);
            titleImage = (ImageView)  v.findViewById(R.id.titleImage);
            cardImage = (SimpleDraweeView)  v.findViewById(R.id.cardImage);
            sideMenu = (ImageView) v.findViewById(R.id.sideMenu);
        }
    }

    public InterestAdapter(List<IntersetObject> interestList, Context context){
        this.iInterestList = interestList;
        this.iContext = context;
        // This inflater is only used to build the side-menu popup; card rows are inflated from the
        // parent's context in onCreateViewHolder.
        this.iLayoutInflater = (LayoutInflater) this.iContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // Example: with 5 interests in the list and setEmpty(true), this returns 0; after
        // setEmpty(false) it returns 5 again.
        return iSetEmpty ? 0 : iInterestList.size();
    }

    @Override
    public void onBindViewHolder(final InterestViewHolder interestViewHolder, int i) {
        final IntersetObject intersetObject = iInterestList.get(i);
        // For a category other than TRAVEL or SHOPPING, color stays 0 and the side-menu and title
        // icons keep whatever the recycled holder last showed.
        int color = 0;
        interestViewHolder.interestId = intersetObject.interestId;
        if (intersetObject.catagory.equalsIgnoreCase("TRAVEL")){
            color = iContext.getResources().getColor(R.color.interests_travel_main);
            interestViewHolder.sideMenu.setImageResource(R.drawable.interests_travel_more_menu_icon);
            interestViewHolder.titleImage.setImageResource(R.drawable.interests_travel_icon);
        }
        if (intersetObject.catagory.equalsIgnoreCase("SHOPPING")){
            color = iContext.getResources().getColor(R.color.interests_commerce_main);
            interestViewHolder.sideMenu.setImageResource(R.drawable.interests_commerce_more_menu_icon);
            interestViewHolder.titleImage.setImageResource(R.drawable.interests_commerce_icon);
        }
        interestViewHolder.title.setText(intersetObject.title);
        interestViewHolder.title.setTextColor(color);
        interestViewHolder.subTitle.setText(intersetObject.subTitle);
        // The first action's listener also serves as the whole card's click handler; with no
        // actions it stays null, and passing null to the frame clears any listener left from an
        // earlier bind.
        ActionOnClickListener defaultOnClickListener = null;
        int numActions = intersetObject.actions.size();
        // Only action2 and action3 are shown or hidden here. Example: with 2 actions, action1 and
        // action2 get text and listeners, action3 becomes GONE, and the side menu is also GONE.
        if (numActions>=1) {
            interestViewHolder.action1.setText(intersetObject.actions.get(0).title);
            interestViewHolder.action1.setTextColor(color);
            defaultOnClickListener = new ActionOnClickListener(intersetObject.actions.get(0).url,intersetObject.catagory,intersetObject);
            interestViewHolder.action1.setOnClickListener(defaultOnClickListener);
        }
        if (numActions>=2) {
            interestViewHolder.action2.setText(intersetObject.actions.get(1).title);
            interestViewHolder.action2.setTextColor(color);
            interestViewHolder.action2.setVisibility(View.VISIBLE);
            interestViewHolder.action2.setOnClickListener(new ActionOnClickListener(intersetObject.actions.get(1).url,intersetObject.catagory,intersetObject));
        }
        else interestViewHolder.action2.setVisibility(View.GONE);
        if (numActions>=3) {
            interestViewHolder.action3.setText(intersetObject.actions.get(2).title);
            interestViewHolder.action3.setTextColor(color);
            interestViewHolder.action3.setVisibility(View.VISIBLE);
            interestViewHolder.action3.setOnClickListener(new ActionOnClickListener(intersetObject.actions.get(2).url,intersetObject.catagory,intersetObject));
        }
        else interestViewHolder.action3.setVisibility(View.GONE);

        interestViewHolder.itemFrame.setOnClickListener(defaultOnClickListener);
        // With more than three actions the side menu appears and lists the actions from index 3
        // on; for example, 5 actions put the 4th and 5th in the popup.
        if (intersetObject.actions.size()<=3) {
            interestViewHolder.sideMenu.setVisibility(View.GONE);
        }
        else {
            interestViewHolder.sideMenu.setVisibility(View.VISIBLE);
            interestViewHolder.sideMenu.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v) {

                    showSideMenu(v,intersetObject.actions,intersetObject.title);
                }
            });
        }

        // SimpleDraweeView fetches and shows the image itself, so binding does not block on the
        // download.
        loadImageFromUrl(intersetObject.picUrl, interestViewHolder.cardImage);
    }

    @Override
    public InterestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.interest_card_layout_date, viewGroup, false);

        return new InterestViewHolder(itemView);
    }

    /**
     * The activity is resolved by name at runtime, so this module needs no compile-time link to
     * it; if the class is missing, only the selected URL is opened in an outside viewer. The urls
     * and titles arrays are parallel, so index i of each comes from action i.
     */
    private void startBrowserIntent(List<InterestActionObject> actions, String aSelectedUrl, String aCategory,String aTitle)
    {
        Class InterestsActivity;
        try {
            InterestsActivity =
                    Class.forName("com.evvofen.android.app.activities.InterestsWebViewActivity");
        } catch (ClassNotFoundException e) {
            startBrowserIntent(aSelectedUrl);
            return;
        }

        String[] urls = new String[actions.size()];
        String[] titles = new String[actions.size()];
        for (int i = 0 ; i < actions.size() ; i++)
        {
            urls[i] = actions.get(i).url;
            titles[i] = actions.get(i).title;
        }
        Intent browserIntent = new Intent(iContext, InterestsActivity);
        // NEW_TASK is needed because iContext need not be an Activity, and Android rejects
        // starting an activity from a non-Activity context without that flag.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        );
        browserIntent.putExtra("interests-title-list", titles);
        browserIntent.putExtra("interests-url-list", urls);
        browserIntent.putExtra("interests-category-title", aTitle);
        browserIntent.putExtra("interests-selected-url", aSelectedUrl);
        // Category to tab style: TRAVEL gives 2, SHOPPING gives 1, and any other value gives 0.
        int tabSelected = 0;
        if (aCategory.equalsIgnoreCase("TRAVEL"))
            tabSelected = 2;
        else if (aCategory.equalsIgnoreCase("SHOPPING"))
            tabSelected = 1;
        browserIntent.putExtra("interests-tab-style", tabSelected);
        // The finish broadcast goes out before the launch when the app is not in the foreground,
        // or when GingerCandidateView.iPackageName is set and differs from this app's package; it
        // reaches only receivers registered with LocalBroadcastManager for that action.
        boolean finishPrevious = !Utils.isAppInForeground(iContext) ;
        finishPrevious |= GingerCandidateView.iPackageName != null && !GingerCandidateView.iPackageName.equals(iContext.getPackageName());
        if (finishPrevious)
        {
            Intent intent = new Intent();
            intent.setAction("com.gingerkeyboard.FINISH_ACTIVITIES");
            LocalBroadcastManager.getInstance(iContext).sendBroadcast(intent);
        }
        iContext.startActivity(browserIntent);
    }

    /**
     * Fallback path: the URL goes to whichever app handles ACTION_VIEW; if no app does,
     * startActivity throws ActivityNotFoundException.
     */
    private void startBrowserIntent(String url)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        );
        iContext.startActivity(browserIntent);
    }

    /**
     * A new PopupWindow is built on every tap, listing actions from index 3 onward; each item
     * relaunches through startBrowserIntent with the full action list and then dismisses the
     * popup.
     */
    private void showSideMenu(View parentView, final List<InterestActionObject> interestActionObjectList,final String title)
    {

        final PopupWindow popupWindow = new PopupWindow(iContext.getApplicationContext());
        // A background drawable is set because older platform versions of PopupWindow ignore
        // outside touches when it has none.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        // ACTION_OUTSIDE reaches this interceptor because the popup is outside-touchable and not
        // focusable; consuming it dismisses the popup.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        popupWindow.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        FrameLayout frameLayout = new FrameLayout(iContext);
        View contentView = iLayoutInflater.inflate(R.layout.interests_side_menu,frameLayout);

        // inflate with a non-null root attaches the layout and returns that root, so contentView
        // and frameLayout are the same view. The later measure, done after the items are added, is
        // therefore the one that getMeasuredHeight reads.
        contentView.measure(0, 0);
        LinearLayout menuList = (LinearLayout) contentView.findViewById(R.id.sideMenuLinearLayout);
        for(int i = 3;i < interestActionObjectList.size() ; i++)
        {
            final InterestActionObject interestActionObject = interestActionObjectList.get(i);
            TextView menuItem = new TextView(iContext);
            menuItem.setText(interestActionObject.title);
            menuItem.setTextSize(Utils.getPixelsFromDps(iContext, 4));
            menuItem.setTextColor(Color.WHITE);
            ViewUtils.setRippleEffectBackground(menuItem);
            final String url = interestActionObject.url;
            menuItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's own category, not the card's category, chooses the tab style
                    // here.
                    startBrowserIntent(interestActionObjectList, interestActionObject.url, interestActionObject.category,title);
                    popupWindow.dismiss();

                }
            });
            int padding = Utils.getPixelsFromDps(iContext,8);
            menuItem.setPadding(padding, padding, Utils.getPixelsFromDps(iContext, 50), padding);
            menuList.addView(menuItem);
        }
        popupWindow.setContentView(frameLayout);
        frameLayout.measure(0, 0);
        // showAsDropDown puts the popup's top at the anchor's bottom; shifting it up by its own
        // measured height lines the popup's bottom edge up with the icon's bottom edge.
        popupWindow.showAsDropDown(parentView, 0, -contentView.getMeasuredHeight());
    }

    private void loadImageFromUrl(String imageUrl, SimpleDraweeView cardImage )
    {
        Uri uri = Uri.parse(imageUrl);
        cardImage.setImageURI(uri);

    }

    /**
     * Notifies only on a real change, so repeated calls with the same value trigger no rebind.
     */
    public void setEmpty(boolean aEmpty)
    {
        if (iSetEmpty != aEmpty) {
            iSetEmpty = aEmpty;
            notifyDataSetChanged();
        }
    }

}
