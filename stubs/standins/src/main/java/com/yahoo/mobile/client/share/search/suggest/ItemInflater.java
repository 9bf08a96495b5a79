// Stand-in for the Yahoo Search SDK's suggestion container inflater: inflates the container layout,
// or empties a container it made before and keeps its rows for reuse.
package com.yahoo.mobile.client.share.search.suggest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

public class ItemInflater {
    private final Context context;
    private final int containerLayoutId;
    private final ArrayDeque<View> recycledItems = new ArrayDeque<View>();

    public ItemInflater(Context context, int containerLayoutId) {
        this.context = context;
        this.containerLayoutId = containerLayoutId;
    }

    public View inflateContainer(ViewGroup container) {
        if (container != null && container.getTag() == this) {
            for (int i = 0; i < container.getChildCount(); i++) {
                recycledItems.add(container.getChildAt(i));
            }
            container.removeAllViews();
            return container;
        }
        View view = LayoutInflater.from(context).inflate(containerLayoutId, null);
        view.setTag(this);
        return view;
    }

    /** A row kept from before, or null when a new one must be inflated. */
    public View createItemView() {
        return recycledItems.poll();
    }
}
