/*
 * A TextView that toggles a PopupWindow holding a ListView of its items. The popup is rebuilt on
 * every opening from the current items and style settings. A row click closes it, updates the
 * shown text and the selected position, and then calls the listener. The anchor view decides only
 * where the popup appears and its minimum width.
 */
package com.evvofen.android.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A text that opens, when clicked, a dropdown list of its items under itself (or under the view set
 * by setPWAnchorView); the picked item becomes its text and goes to its item selected listener.
 */
public class DropdownSpinner extends TextView {

    /**
     * Items are shown through String.valueOf, so any object works and a null item shows as "null".
     */
    private List<?> iItems = new ArrayList<Object>();
    /**
     * -1 means no item has been chosen yet, so no row gets the selected colour.
     */
    private int iSelectedPosition = -1;
    private int iVisibleItemNo = 5;
    private float iItemTextSize = 15;
    private int iItemColor = Color.DKGRAY;
    private int iItemColorSelected = Color.BLACK;
    private View iPWAnchorView;
    private PopupWindow iPopup;
    private AdapterView.OnItemSelectedListener iOnItemSelectedListener;

    public DropdownSpinner(Context aContext) {
        this(aContext, null);
    }

    public DropdownSpinner(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the list is open closes it; otherwise it opens a new one.
                if (!dismissList()) {
                    showList();
                }
            }
        });
    }

    /**
     * The list is kept by reference; changes show the next time the list opens, because an open
     * popup works on its own copy.
     */
    public void setItemsArray(List<?> aItems) {
        iItems = aItems;
    }

    public void setVisibleItemNo(int aVisibleItemNo) {
        iVisibleItemNo = aVisibleItemNo;
    }

    public void setItemTextSize(float aSizeSp) {
        iItemTextSize = aSizeSp;
    }

    public void setListItemTextColors(int aColor, int aSelectedColor) {
        iItemColor = aColor;
        iItemColorSelected = aSelectedColor;
    }

    /** Shows the item as chosen, without telling the listener. */
    public void setSelectedPosition(int aPosition) {
        // aPosition must be a valid index into the items; get throws for anything else, including
        // -1.
        iSelectedPosition = aPosition;
        setText(String.valueOf(iItems.get(aPosition)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener aListener) {
        iOnItemSelectedListener = aListener;
    }

    public void setPWAnchorView(View aAnchor) {
        iPWAnchorView = aAnchor;
    }

    public void clearPWAnchorView() {
        iPWAnchorView = null;
    }

    /** Closes the list; true when it was open. */
    public boolean dismissList() {
        // The popup closes itself on an outside touch without clearing iPopup, so it is isShowing,
        // not the null check alone, that decides whether a click closes or opens.
        if (iPopup != null && iPopup.isShowing()) {
            iPopup.dismiss();
            iPopup = null;
            return true;
        }
        return false;
    }

    private void showList() {
        // An empty list opens nothing, which also avoids a popup of zero height.
        if (iItems.isEmpty()) {
            return;
        }
        final ListView list = new ListView(getContext());
        list.setBackgroundColor(Color.WHITE);
        // Resource id 0 is never inflated because getView builds or reuses the row TextView
        // itself; the copied list fixes the items for this popup.
        list.setAdapter(new ArrayAdapter<Object>(getContext(), 0, new ArrayList<Object>(iItems)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
                int padding = Utils.getPixelsFromDps(getContext(), 12);
                row.setPadding(padding, padding, padding, padding);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, iItemTextSize);
                // The colour is set again on every bind because a recycled row keeps the colour of
                // the row it showed before.
                row.setTextColor(position == iSelectedPosition ? iItemColorSelected : iItemColor);
                row.setText(String.valueOf(getItem(position)));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the text changes and the listener is called; the
                // listener receives the ListView as parent, not this spinner.
                dismissList();
                setSelectedPosition(position);
                if (iOnItemSelectedListener != null) {
                    iOnItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
        View anchor = iPWAnchorView != null ? iPWAnchorView : this;
        int rowHeight = Utils.getPixelsFromDps(getContext(), 48);
        // The width is at least 200dp. The height fits at most iVisibleItemNo rows of 48dp, e.g. 8
        // items with 5 visible gives 240dp and the list scrolls, while 2 items give 96dp.
        iPopup = new PopupWindow(list, Math.max(anchor.getWidth(), Utils.getPixelsFromDps(getContext(), 200)),
                rowHeight * Math.min(iVisibleItemNo, iItems.size()));
        iPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        iPopup.setOutsideTouchable(true);
        // A focusable popup takes the touches and the back key, so it can close without the
        // spinner being clicked.
        iPopup.setFocusable(true);
        iPopup.showAsDropDown(anchor);
    }
}
