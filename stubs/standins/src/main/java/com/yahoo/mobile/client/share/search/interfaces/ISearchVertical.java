// Stand-in for the Yahoo Search SDK's search vertical (web, image, video...): its tab label.
package com.yahoo.mobile.client.share.search.interfaces;

import android.content.Context;

public interface ISearchVertical {
    String getLabel(Context context);
}
