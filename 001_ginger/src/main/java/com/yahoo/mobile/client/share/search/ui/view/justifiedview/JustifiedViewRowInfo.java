/*
 * Holds one justified row, its items plus its first photo's global index, and orders rows as index
 * ranges so a one-item probe can find its row by binary search.
 */
package com.yahoo.mobile.client.share.search.ui.view.justifiedview;

import java.util.ArrayList;

public class JustifiedViewRowInfo implements Comparable<JustifiedViewRowInfo> {
    public int startIndex;
    ArrayList<JustifiedViewItem> items = new ArrayList<>();

    public ArrayList<JustifiedViewItem> getArrayJustifiedViewInfo() {
        return items;
    }

    /**
     * Layout gives every item in a row the same height, so the first stands for the row; an empty
     * row reports 0.
     */
    public double getRowHeight() {
        if (items.size() > 0) {
            return items.get(0).scaledSize.getHeight();
        }

        return 0.0;
    }

    @Override
    public int compareTo(JustifiedViewRowInfo other) {
        int lastIndex, otherLastIndex;

        lastIndex = startIndex + items.size() - 1;
        otherLastIndex = other.startIndex + other.items.size() - 1;

        // A row at 10 with 3 items spans 10 to 12; a probe at 12 is neither before nor after it,
        // so they compare equal.
        if (lastIndex < other.startIndex) return -1;
        if (otherLastIndex < this.startIndex) return 1;
        return 0;
    }
}
