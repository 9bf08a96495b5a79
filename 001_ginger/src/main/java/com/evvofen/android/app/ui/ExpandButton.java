/*
 * Builds its views in code: a horizontal body of icon and label, followed by two badge views
 * stacked in the frame's top end corner. The icon and label come only from the android:src and
 * android:text attributes at construction. The setters just switch visibility or swap resources
 * afterwards. The two badges are independent, so callers decide which one, if either, shows.
 */
package com.evvofen.android.app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The editor's round action button (rephrase, corrections): its icon (android:src) always shows, its
 * label (android:text) only while expanded; a badge in its corner shows either a count or a small
 * picture.
 */
public class ExpandButton extends FrameLayout {

    private final TextView iLabel;
    private final View iBody;
    private final TextView iBadgeText;
    private final ImageView iBadgeDrawable;

    public ExpandButton(Context aContext, AttributeSet aAttrs) {
        super(aContext, aAttrs);
        // Values are read by index in this array's order: 0 is src, 1 is text. A missing attribute
        // yields null, giving no icon or no label.
        TypedArray a = aContext.obtainStyledAttributes(aAttrs, new int[] {android.R.attr.src, android.R.attr.text});
        LinearLayout body = new LinearLayout(aContext);
        body.setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels, e.g. 16 px at density 2.0. It serves as the body padding, the gap before
        // the label and the body's margins.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        body.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(aContext);
        icon.setImageDrawable(a.getDrawable(0));
        iLabel = new TextView(aContext);
        iLabel.setText(a.getText(1));
        iLabel.setPadding(pad, 0, 0, 0);
        // Recycled once both values are read; the TypedArray must not be used after this.
        a.recycle();
        body.addView(icon);
        body.addView(iLabel);
        iBody = body;
        LayoutParams bodyParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top and side margins but none at the bottom, leaving room at the top corners where the
        // badges sit.
        bodyParams.setMargins(pad, pad, pad, 0);
        addView(body, bodyParams);
        iBadgeText = new TextView(aContext);
        iBadgeText.setTextColor(Color.WHITE);
        iBadgeText.setBackgroundColor(Color.RED);
        // Both badges start hidden; setBadgeVisible and setBadgeDrawableVisible show them.
        iBadgeText.setVisibility(GONE);
        addView(iBadgeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        iBadgeDrawable = new ImageView(aContext);
        iBadgeDrawable.setVisibility(GONE);
        // Added after the text badge at the same corner, so when both show, the picture is drawn
        // above the text.
        addView(iBadgeDrawable, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Shows the label beside the icon, or the icon alone. */
    public void setExpanded(boolean aExpanded) {
        // GONE rather than INVISIBLE, so the body shrinks to the icon when collapsed.
        iLabel.setVisibility(aExpanded ? VISIBLE : GONE);
    }

    public void setBackgroundRefId(int aDrawableId) {
        // Goes on the body, not the frame, so the badges stay outside the background.
        iBody.setBackgroundResource(aDrawableId);
    }

    public void setBadgeText(String aText) {
        iBadgeText.setText(aText);
    }

    public void setBadgeVisible(boolean aVisible) {
        iBadgeText.setVisibility(aVisible ? VISIBLE : GONE);
    }

    public void setBadgeDrawable(int aDrawableId) {
        iBadgeDrawable.setImageResource(aDrawableId);
    }

    public void setBadgeDrawableBackground(int aDrawableId) {
        iBadgeDrawable.setBackgroundResource(aDrawableId);
    }

    public void setBadgeDrawableVisible(boolean aVisible) {
        iBadgeDrawable.setVisibility(aVisible ? VISIBLE : GONE);
    }
}
