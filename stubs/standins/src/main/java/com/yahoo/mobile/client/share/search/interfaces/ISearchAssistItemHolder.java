// Stand-in for the Yahoo Search SDK's suggestion row view: its data, controller and text.
package com.yahoo.mobile.client.share.search.interfaces;

import android.widget.TextView;

public interface ISearchAssistItemHolder {
    void setSearchController(ISearchAssistController controller);

    void setData(ISearchAssistData data);

    TextView getTextView();
}
