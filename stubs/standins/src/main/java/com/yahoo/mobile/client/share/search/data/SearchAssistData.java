// Stand-in for the Yahoo Search SDK's suggestion: its text, tip, kind (2 "search for" the typed
// query, 13 history, 14 clear history, 1 a suggested search), place in the list and ranking.
package com.yahoo.mobile.client.share.search.data;

import com.yahoo.mobile.client.share.search.interfaces.ISearchAssistData;

public class SearchAssistData implements ISearchAssistData {
    private final String text;
    private final String tip;
    private final int type;
    private Object ranking;
    private int position;

    public SearchAssistData(String text, String tip, int type) {
        this(text, tip, type, null);
    }

    public SearchAssistData(String text, String tip, int type, Object ranking) {
        this.text = text;
        this.tip = tip;
        this.type = type;
        this.ranking = ranking;
    }

    public String getText() {
        return text;
    }

    public String getTip() {
        return tip;
    }

    public int getType() {
        return type;
    }

    /** 1 when the suggestion is a question that lacks its question mark. */
    public int getMrk() {
        return text != null && text.matches("(?i)(who|what|when|where|why|how)\\b.*[^?]") ? 1 : 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
