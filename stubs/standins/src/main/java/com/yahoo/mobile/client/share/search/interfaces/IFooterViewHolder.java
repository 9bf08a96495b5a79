// Stand-in for the Yahoo Search SDK's holder of the verticals' tab strip.
package com.yahoo.mobile.client.share.search.interfaces;

import java.util.List;

public interface IFooterViewHolder {
    void setTabController(ITabController tabController);

    void setTabs(List<ISearchVertical> verticals);

    void addTab(ISearchVertical vertical);

    void onTabChanged(float position);
}
