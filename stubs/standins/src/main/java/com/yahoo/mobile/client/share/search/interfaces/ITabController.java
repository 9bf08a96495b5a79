// Stand-in for the Yahoo Search SDK's tab controller: switches to the vertical at an index.
package com.yahoo.mobile.client.share.search.interfaces;

public interface ITabController {
    void changeTab(int index);
}
