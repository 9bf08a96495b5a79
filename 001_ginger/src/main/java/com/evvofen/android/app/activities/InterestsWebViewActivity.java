/*
 * Shows a set of web pages in a swipeable pager, one WebView per URL, with a title strip above
 * them, all driven by string arrays passed in the launching intent. onCreate reads the URL list,
 * the titles, an optional preselected URL, a category title and a style code, tints the action bar
 * and tab strip with the style's color, and installs the inner adapter. The adapter builds each
 * page on demand from the activity's URL and title arrays, so both arrays must be set before the
 * pager asks for pages. Back navigation first walks the focused page's browsing history before
 * leaving the activity.
 */
package com.evvofen.android.app.activities;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.evvofen.android.keyboard.R;

public class InterestsWebViewActivity extends AppCompatActivity implements ActionBar.TabListener{


    /*
     * The ViewPagerAdapter that provides a web view page for each URL.
     */
    private ViewPagerAdapter iWebViewPagerAdapter;

    /**
     * The {@link androidx.viewpager.widget.ViewPager} that will host the section contents.
     */
    ViewPager iViewPager;
    /**
     * Parallel with iTitleArray: page i loads iUrlArray[i] and is labelled iTitleArray[i]; the
     * page count comes from the titles, so this array needs at least as many entries.
     */
    private String[]iUrlArray;
    private String[]iTitleArray;
    private final View iPage1View=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interests_web_view);
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.primary_color_progress_bar));

        // An absent or empty URL list shows a toast and calls finish(); the rest of onCreate still
        // runs afterwards, since finish() only schedules the close.
        setPagingData(getIntent().getStringArrayExtra("interests-url-list"));

        iTitleArray= getIntent().getStringArrayExtra("interests-title-list");

        String sslectedUrl = getIntent().getStringExtra("interests-selected-url");

        String incomingTitle = getIntent().getStringExtra("interests-category-title");

        int codestyle = getIntent().getIntExtra("interests-tab-style", 2);

        int mainColor=0;
        // Style 1 picks the commerce color and style 2, the default when the extra is missing, the
        // travel color; any other value leaves mainColor at 0.
        switch (codestyle){
            case 1:
                mainColor=getResources().getColor(catalinc.games.pong.R.color.interests_commerce_main);
                break;

            case 2:
                mainColor=getResources().getColor(catalinc.games.pong.R.color.interests_travel_main);
                break;
        }

        Drawable upArrow =
                getResources().getDrawable(com.facebook.R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP paints the back arrow's opaque pixels in the style color while keeping its
        // shape.
        upArrow.setColorFilter(mainColor, PorterDuff.Mode.SRC_ATOP);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(catalinc.games.pong.R.color.interests_card_bg_color));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setElevation(0);
        actionBar.setHomeAsUpIndicator(upArrow);
        actionBar.setTitle( Html.fromHtml("<font color='" + mainColor + "'>" + incomingTitle + "</font>"));
        actionBar.show();

        iWebViewPagerAdapter = new ViewPagerAdapter();

        iViewPager = (ViewPager) findViewById(catalinc.games.pong.R.id.pager);
        // Keeps up to ten pages on each side of the current one attached, so WebViews in nearby
        // tabs are not destroyed and reloaded when the user swipes back.
        iViewPager.setOffscreenPageLimit(10);
        PagerTabStrip tabStrip = new PagerTabStrip(this);
        ViewPager.LayoutParams layoutParams=new ViewPager.LayoutParams();
        layoutParams.width= ViewPager.LayoutParams.MATCH_PARENT;
        layoutParams.height= ViewPager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity=Gravity.TOP;
        tabStrip.setElevation(getResources().getDimension(catalinc.games.pong.R.dimen.action_bar_elevation));
        tabStrip.setLayoutParams(layoutParams);
        tabStrip.setTextColor(getResources().getColor(R.color.interests_tab_text_color));
        tabStrip.setBackgroundColor(getResources().getColor(catalinc.games.pong.R.color.interests_card_bg_color));
        tabStrip.setTabIndicatorColor(mainColor);
        tabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        // Added as a child of the pager, the strip is laid out at the top and labels each tab from
        // the adapter's getPageTitle.
        iViewPager.addView(tabStrip);
        iViewPager.setAdapter(iWebViewPagerAdapter);

        // Opens on the first page whose URL equals the selected URL exactly; with no match or no
        // selected URL the pager stays on page 0.
        if(sslectedUrl!=null && iUrlArray!=null){
            for(int i=0;i<iUrlArray.length;i++){
                if(iUrlArray[i].equals(sslectedUrl)){
                    iViewPager.setCurrentItem(i);
                    break;
                }
            }
        }

    }

    /**
     * Each page is a plain View, not a fragment: instantiateItem inflates it, adds it to the pager
     * and returns the view itself as the page key, which is why isViewFromObject compares by
     * identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return iTitleArray.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
             View pageView= inflater.inflate(R.layout.interests_web_view_layout, null);

            WebView webView=((WebView)pageView.findViewById(R.id.webView));
            // JavaScript and plugins are turned on for each page's WebView before its URL loads.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Followed links are loaded into the same WebView, so navigation stays inside the tab
            // and builds the history that onBackPressed walks.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return false;
                }
            });
            webView.loadUrl(iUrlArray[position]);

            ((ViewPager)container).addView(pageView);
            return pageView;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return iTitleArray[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view created by instantiateItem once the pager drops it outside the
            // offscreen window.
            synchronized (InterestsWebViewActivity.this) {
                ((ViewPager) container).removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onBackPressed() {
        // The focused child is the page view holding focus; if no page has focus, or its WebView
        // has no history, back falls through to the default handling.
        View focusedChild = iViewPager.getFocusedChild();
        WebView currentWebView = focusedChild != null ? ((WebView)focusedChild.findViewById(R.id.webView)) : null;
        if (currentWebView != null && currentWebView.canGoBack()) {
            currentWebView.goBack();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Keeps the pager in step with an action bar tab by moving to the tab's index.
        iViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    private void setPagingData(String[] aTextPaste) {
        if(aTextPaste==null || aTextPaste.length==0) {
            Toast.makeText(InterestsWebViewActivity.this, "No content to show!",
                    Toast.LENGTH_LONG).show();
            finish();
        }
        iUrlArray = aTextPaste;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home-as-up arrow closes this activity rather than navigating to a parent screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
