/*
 * Lists the purchasable upgrades in a RecyclerView built from a fixed set of Item records, with a
 * banner that opens a web store page. onCreate builds the items and then the adapter. onResume and
 * every window-focus gain ask PurchasesManager whether each item's product group is owned, then
 * redraw the list. The adapter uses each item's layoutType as its row layout. Tapping a row or its
 * upgrade button sends an analytics event and, for items not yet purchased, opens an internal
 * purchase-feature URI.
 */
package com.evvofen.android.app.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.android.analytics.GingerAnalytics;
import com.evvofen.android.keyboard.ui.GingerBaseActivity;
import com.evvofen.android.billing.PurchasesManager;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 *         Displays list of all available upgrades in the app.
 */

public class UpgradesActivity extends GingerBaseActivity {

	private PurchasesManager pm;
	private RecyclerView iList;
	private ItemsAdapter iAdapter;
	/**
	 * Row data in display order; the adapter indexes it by position, and refreshPurchaseState
	 * updates its purchased flags in place.
	 */
	private List<Item> iItems = new ArrayList<Item>();
	private final String DESKTOP_STORE_URL = "http://www.keyboard-store.example/online_store/upgrade?cid=shpal0um&cp=Upgrades-App-Keyboard";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color_progress_bar));
		GingerAnalytics.getInstance().setScreenName("/upgrades");
		GingerAnalytics.getInstance().sendEvent("upgrades", "open", "");

		setContentView(R.layout.activity_upgrades);
		pm = new PurchasesManager(this);
		// Obtain a reference to the RecyclerView.
		iList = (RecyclerView) findViewById(R.id.recyclerView);
		View desktopBanner = findViewById(R.id.layoutDesktopBanner);
		desktopBanner.findViewById(R.id.viewClickArea).setOnClickListener(iOnDesktopBannerClickListener);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.primary_color)));

		ab.setDisplayUseLogoEnabled(false);
		ab.setDisplayShowCustomEnabled(false);
		ab.setDisplayShowTitleEnabled(true);
		// The title is built from HTML so it shows in white.
		ab.setTitle(Html.fromHtml("<font color='#ffffff'>Upgrades</font>"));
		ab.show();
		
		// The items must exist before the adapter is created, and both before onResume runs
		// refreshPurchaseState, which calls iAdapter.
		initItems();
		initRecyclerView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshPurchaseState();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Also catches focus coming back without a resume, such as when a dialog over this screen
		// closes.
		if (hasFocus)
			refreshPurchaseState();
	}

    /**
     * Builds five items. The first uses the item_upgrades_all layout and the rest keep the default
     * row layout. iapProductGroup is the string passed to PurchasesManager.checkIfPurchased, and
     * featureName goes into the purchase URI.
     */
    private void initItems() {
	    //Upgrade all item:
	    Item upgradeAll = new Item();
	    // Large tablets show the title on one line; other devices get a line break.
	    upgradeAll.title = Utils.isTabletLarge(this) ? 
	    		"Get all Upgrades at a discount price" : "Get all Upgrades at\na discount price";
	    upgradeAll.description = "";
	    upgradeAll.purchasedDescription = "";
	    upgradeAll.featureName = "full_pack";
	    upgradeAll.iapProductGroup = "com.evvofen.keyboard.all_features.";
	    upgradeAll.layoutType = R.layout.item_upgrades_all;
	    iItems.add(upgradeAll);

	    //Correction item:
	    Item correction = new Item();
	    correction.title = "Unlimited Corrections";
	    correction.description = "Unlock for free unlimited\nCorrections";
	    correction.purchasedDescription = "Purchased unlimited corrections";
	    correction.featureName = "correction_bar";
	    correction.iapProductGroup = "com.evvofen.keyboard.correction_bar.";
	    iItems.add(correction);

	    //Ads item:
	    Item ads = new Item();
	    ads.title = "Remove Ads";
	    ads.description = "Remove promotions and advertisements";
	    ads.purchasedDescription = "Purchased";
	    ads.featureName = "ads_free";
	    ads.iapProductGroup = "com.evvofen.keyboard.ads_free.";
	    iItems.add(ads);
	    
	    //Themes item:
	    Item themes = new Item();
	    themes.title = "Unlimited Themes";
	    themes.description = "All Themes & Packs For Free";
	    themes.purchasedDescription = "Purchased unlimited themes";
	    themes.featureName = "unlimited_themes";
	    themes.iapProductGroup = "com.evvofen.keyboard.themes_free.";
	    iItems.add(themes);

	    //Translation item:
	    Item translation = new Item();
	    translation.title = "Translation";
	    translation.description = "Translate with no limits";
	    translation.purchasedDescription = "Purchased unlimited translation";
	    translation.featureName = "translation";
	    translation.iapProductGroup = "com.evvofen.keyboard.unlimited_translation.";
	    iItems.add(translation);
    }

    private void refreshPurchaseState() {
	    for (Item item : iItems) {
		    // Every flag is recomputed on each call, so a purchase made elsewhere shows on the
		    // next resume or focus gain.
		    item.purchased = PurchasesManager.checkIfPurchased(getApplicationContext(), item.iapProductGroup);
	    }
	    // Rebinds the whole list, since any number of rows may have changed.
	    iAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // Setting the upgrades list as a linear layout.
        iList.setHasFixedSize(true);
        iList.setLayoutManager(new LinearLayoutManager(this));
        iAdapter = new ItemsAdapter();
        iList.setAdapter(iAdapter);
    }

	private void onUpgradeItem(Item item){
		GingerAnalytics.getInstance().sendEvent("upgrades", "Upgrade " + item.title, "tap");
		// The analytics event is sent even for purchased items; only the purchase screen is
		// skipped.
		if (item.purchased) return;
		// For example, the ads_free item yields feature_name=ads_free and location=UpgradesScreen
		// as query parameters.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("gingerpage://purchase-feature?" +
						"feature_name="+item.featureName+
						"&location=" + "UpgradesScreen"));
		this.startActivity(intent);
	}

	public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder>{

        public ItemsAdapter(){
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);

            return new ViewHolder(view);
        }


        @Override
        public int getItemViewType(int position) {
            // The layout resource id itself is the view type, so the all-upgrades row and the
            // regular rows use separate view pools.
            return ((Item) iItems.get(position)).layoutType;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The holder records its position so its click handler can find the item.
            holder.setPosition(position);

            Item item = (Item) iItems.get(position);
            holder.lblTitle.setText(item.title);
	        // Purchased rows show purchasedDescription and the purchased image in place of the
	        // upgrade button.
	        holder.lblDescription.setText(item.purchased ? item.purchasedDescription : item.description);
	        holder.btnUpgrade.setVisibility(item.purchased ? View.INVISIBLE : View.VISIBLE);
	        holder.imagePurchased.setVisibility(item.purchased ? View.VISIBLE : View.INVISIBLE);

	        // The all-upgrades row removes its button with GONE, so the layout reclaims the space.
	        // Once purchased, its title is indented by 20 dp; otherwise the left padding is reset
	        // to 0.
	        if (getItemViewType(position) == R.layout.item_upgrades_all) {
		        holder.btnUpgrade.setVisibility(item.purchased ? View.GONE : View.VISIBLE);
		        holder.lblTitle.setPadding(item.purchased ? Utils.getPixelsFromDps(getApplicationContext(), 20) : 0, holder.lblTitle.getPaddingTop(), holder.lblTitle.getPaddingRight(), holder.lblTitle.getPaddingBottom());
	        }
        }

        @Override
        public int getItemCount() {
            return iItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            /**
             * Stays -1 until the first bind, and clicks before that are ignored.
             */
            private int position = -1;
            public TextView lblTitle;
            private final TextView lblDescription;
            private final View btnUpgrade;
	        private final View imagePurchased;

	        public ViewHolder(View view) {
                super(view);

                lblTitle = (TextView) view.findViewById(R.id.lblTitle);
                lblDescription = (TextView) view.findViewById(R.id.lblDescription);
                btnUpgrade = view.findViewById(R.id.btnUpgrade);
	            imagePurchased = view.findViewById(R.id.imagePurchased);

                view.setOnClickListener(this);
	            btnUpgrade.setOnClickListener(this);
            }

            public void setPosition(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (position == -1) return;

                // Uses the position saved at bind time to look up the item.
                onUpgradeItem(iItems.get(position));
            }
        }
    }

	/**
	 * Plain record for one row; layoutType defaults to the regular row layout, and only the
	 * all-upgrades item overrides it.
	 */
	private class Item{
		private String title;
		String description;
		String purchasedDescription;
		boolean purchased;
		String featureName;
		String iapProductGroup;
		int layoutType = R.layout.item_upgrades;
	}

	/**
	 * A banner tap logs an event and passes DESKTOP_STORE_URL to Utils.openWebUrl.
	 */
	private View.OnClickListener iOnDesktopBannerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v){
			GingerAnalytics.getInstance().sendEvent("upgrades", "Online Store", "tap");
			Utils.openWebUrl(v.getContext(), DESKTOP_STORE_URL);
		}
	};
}
