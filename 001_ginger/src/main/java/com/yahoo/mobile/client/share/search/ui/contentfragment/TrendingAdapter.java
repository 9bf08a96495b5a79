/*
 * Fills a grid of trending search terms whose first row acts as a header. With numColumns columns,
 * position 0 shows the header text and icon, and positions 1 to numColumns-1 reuse the header
 * layout as blank cells. Every later position shows the search term stored at the same index of
 * the list. The first numColumns list entries therefore fill the header row and their terms are
 * never displayed. Tapping a term starts a SearchActivity intent for that text, and the header row
 * cells are disabled.
 */
package com.yahoo.mobile.client.share.search.ui.contentfragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.data.TrendingData;
import com.yahoo.mobile.client.share.search.settings.TrendingViewSettings;
import com.yahoo.mobile.client.share.search.ui.activity.SearchActivity;

import java.util.ArrayList;

public final class TrendingAdapter extends BaseAdapter {

    /**
     * These view type ids come from getItemViewType and must stay below getViewTypeCount.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_BLANK = 1;
    private static final int TYPE_TERMS = 2;
    private final Context context;
    /**
     * Indexed directly by adapter position, header-row positions included.
     */
    private ArrayList<TrendingData> trendingItems;
    /**
     * Supplies the header text, icon and appearances, the column count, the search intent builder
     * and the request code.
     */
    private TrendingViewSettings.Builder settings;

    public TrendingAdapter(Context context,
                           ArrayList<TrendingData> trendingItems,
                           TrendingViewSettings.Builder settings) {
        this.context = context;
        this.trendingItems = trendingItems;
        this.settings = settings;
    }

    @Override
    public int getCount() {
        return trendingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Three types keep the list from handing a recycled header view to the term branch, or the
        // reverse.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view = convertView;
        TextView text = null;
        String textText = "";
        int textAppearance = 0;
        switch (type) {
            case TYPE_HEADER:
            case TYPE_BLANK:
                // Blank cells also load the header text and inflate the header layout, but the
                // text is never applied to them further down.
                textText = context.getString(settings.getHeaderText());
                textAppearance = settings.getHeaderTextAppearance();
                if (view == null) {
                    view = View.inflate(context, R.layout.yssdk_trending_view_header, null);
                }
                text = (TextView) (view.findViewById(R.id.yssdk_trending_header_text));
                // set the header icon on first header only
                if (type == TYPE_HEADER) {
                    ImageView trendingViewHeaderIcon =
                            (ImageView) view.findViewById(R.id.yssdk_trending_view_header_icon);
                    trendingViewHeaderIcon.setImageResource(settings.getHeaderIcon());
                }
                break;
            case TYPE_TERMS:
                // A term is read from the list entry at this same position.
                textText = trendingItems.get(position).getSearchTerm();
                textAppearance = settings.getTermTextAppearance();
                if (view == null) {
                    view = View.inflate(context, R.layout.yssdk_trending_view_item, null);
                }
                text = (TextView) (view.findViewById(R.id.yssdk_trending_item_text));
                // The listener is set again on every call, recycled views included, and it reads
                // the text at click time.
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String queryString = ((TextView) v).getText().toString();
                        // The adapter's context must be an Activity for this cast to succeed.
                        Activity activity = (Activity) context;

                        SearchActivity.IntentBuilder intentBuilder = settings.getSearchIntentBuilder();
                        // Falls back to a default builder when the settings supply none.
                        if (intentBuilder == null) {
                            intentBuilder = new SearchActivity.IntentBuilder();
                        }
                        intentBuilder.setQueryString(queryString);

                        if (activity != null) {
                            // The request code comes from the settings so the host activity can
                            // match the result.
                            activity.startActivityForResult(
                                    intentBuilder.buildIntent(activity),
                                    settings.getSearchResultCode());
                        }

                    }
                });
                break;
            default:
                break;
        }
        // For blank cells the TextView that was found is left untouched.
        if (type != TYPE_BLANK) {
            text.setText(textText);
            text.setTextAppearance(context, textAppearance);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 columns: position 0 is the header, 1 and 2 are blank, and 3 onward
        // are terms.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position < settings.getNumColumns()) {
            return TYPE_BLANK;
        }
        return TYPE_TERMS; // all other positions
    }

    @Override
    public boolean isEnabled(int position) {
        // The header and blank cells of the first row cannot be selected.
        if (position < settings.getNumColumns()) {
            return false; // is list_header and list_blank
        }
        return super.isEnabled(position);
    }
}
