/*
 * Draws a strip of tab labels, one per search vertical, with an indicator view that slides beneath
 * them. renderTabs rebuilds the labels, sizes the indicator to one tab's width and hides the strip
 * when there is only one vertical. Tapping a label sends its index to the tab controller.
 * onTabChanged takes pager positions that may be fractional. It moves the indicator on every call
 * and restyles the labels only when the position lands on a whole tab. setTabs must run before
 * addTab, because addTab appends to the list that setTabs stored.
 */
package com.yahoo.mobile.client.share.search.ui.container;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.interfaces.IFooterViewHolder;
import com.yahoo.mobile.client.share.search.interfaces.ISearchVertical;
import com.yahoo.mobile.client.share.search.interfaces.ITabController;
import com.yahoo.mobile.client.share.search.ui.view.Utils;

import java.util.List;

public class SearchTabView extends LinearLayout implements OnClickListener,
        IFooterViewHolder {

    private ITabController tabController;
    private List<ISearchVertical> verticals;
    private View indicatorView;
    /**
     * Width in pixels of one tab. It scales pager positions into indicator offsets.
     */
    private int tabWidth = 0;
    private int selectedIndex;
    /**
     * The strip's height before it was collapsed to zero, restored once more than one vertical is
     * shown.
     */
    private int expandedHeight;
    /**
     * Ensures the height is saved only on the first collapse, so a second single-tab render
     * doesn't save the collapsed 0 over it.
     */
    private boolean heightCollapsed = false;

    public SearchTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressWarnings("deprecation")
    private void renderTabs(List<ISearchVertical> verticals) {
        this.verticals = verticals;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        LinearLayout labelContainer = (LinearLayout) this
                .findViewById(R.id.search_tab_label_container);
        // Clears the old labels so that re-rendering, as addTab does, doesn't duplicate them.
        labelContainer.removeAllViews();

        TextView tabLabel;
        int i = 0;
        for (ISearchVertical vertical : this.verticals) {
            tabLabel = (TextView) inflater.inflate(R.layout.yssdk_search_tab, null);
            tabLabel.setText(vertical.getLabel(this.getContext()));
            // Zero width with weight 1 makes all labels split the container's width equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.FILL_PARENT);
            lp.weight = 1;

            tabLabel.setOnClickListener(this);
            // The tag holds the label's position, starting at 0, for onClick to read back.
            tabLabel.setTag(i);
            labelContainer.addView(tabLabel, lp);
            i++;
        }

        // set up the indicator.
        tabWidth = Utils.getScreenWidth(this.getContext()) / labelContainer.getChildCount();
        indicatorView = (View) (this.findViewById(R.id.search_tab_indicator));
        ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
        lp.width = tabWidth;
        indicatorView.setLayoutParams(lp);

        // With a single vertical the strip is hidden by setting its height to 0.
        if (this.verticals.size() == 1) {
            lp = getLayoutParams();
            if (!heightCollapsed) {
                expandedHeight = lp.height;
                heightCollapsed = true;
            }
            lp.height = 0;
            this.setLayoutParams(lp);
        } else if (heightCollapsed) {
            lp = getLayoutParams();
            lp.height = expandedHeight;
            heightCollapsed = false;
            this.setLayoutParams(lp);
        }
    }

    private void setTabStyle(int tabIndex, int color, boolean isBold) {
        LinearLayout labelContainer = (LinearLayout) this
                .findViewById(R.id.search_tab_label_container);
        // getChildAt returns null for an index outside the children, so such an index changes
        // nothing.
        TextView currentLabel = (TextView) labelContainer.getChildAt(tabIndex);
        if (currentLabel != null) {
            currentLabel.setTextColor(color);
            if (isBold) {
                currentLabel.setTypeface(null, Typeface.BOLD);
            } else {
                currentLabel.setTypeface(null, Typeface.NORMAL);
            }
        }
    }

    private void moveIndicator(float position) {
        // For example, position 1.5 with 360 px tabs moves the indicator to 540 px, halfway
        // between the second and third tabs.
        indicatorView.setTranslationX(position * tabWidth);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            Integer index = (Integer) v.getTag();
            if (index >= 0) {
                tabController.changeTab(index);
            }
        }
    }

    @Override
    public void setTabController(ITabController tabController) {
        this.tabController = tabController;
    }

    @Override
    public void setTabs(List<ISearchVertical> verticals) {
        this.renderTabs(verticals);
    }

    @Override
    public void addTab(ISearchVertical vertical) {
        // Appends to the same list object that setTabs stored, so the caller's list grows as well.
        verticals.add(vertical);
        this.renderTabs(verticals);
    }

    @Override
    public void onTabChanged(float position) {
        // Positions within 0.0001 of a whole number count as a settled tab. For example, 2.00005
        // selects tab 2, while 1.3 only slides the indicator.
        if (Math.abs(position - (int) position) < 0.0001F) {
            if (verticals != null) {
                for (int i = 0; i < verticals.size(); i++) {
                    Resources res = this.getResources();
                    if (i == (int) position) {
                        this.setTabStyle(i, res.getColor(R.color.search_tab_selected), true);
                    } else {
                        this.setTabStyle(i, res.getColor(R.color.search_tab_standard), false);
                    }
                }
                // Snaps the indicator exactly onto the settled tab, dropping any tiny fractional
                // part.
                this.moveIndicator((int) position);
                selectedIndex = (int) position;
            }
        } else {
            this.moveIndicator(position);
        }
    }

}
