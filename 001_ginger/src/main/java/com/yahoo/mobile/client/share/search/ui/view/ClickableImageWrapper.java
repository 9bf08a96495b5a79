/*
 * Wraps any content view in a frame that can be checked, and while checked shows a full-size
 * tinted overlay with a checkmark glyph above the content. The constructor reads the starting
 * state from styled attributes. It adds the content first and the overlay second, so the overlay
 * draws on top, and then applies that state. setChecked, toggle and isChecked all share the single
 * mChecked flag.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.util.FontUtils2;

public final class ClickableImageWrapper extends FrameLayout implements Checkable
{
    private boolean mChecked;
    private TextView mCheckmark;
    private View mContent;

    public ClickableImageWrapper(Context context, View content)
    {
        super(context);
        TypedArray a = getContext().obtainStyledAttributes(null, R.styleable.SelectableCell, 0, 0);
        // No attribute set or default style is passed, so index 0 of SelectableCell can come only
        // from the theme; it defaults to unchecked.
        mChecked = a.getBoolean(0, false);
        a.recycle();

        mContent = content;
        // The content stops taking clicks itself, so touches go to this wrapper.
        content.setClickable(false);
        this.addView(mContent);

        mCheckmark = new TextView(getContext());
        mCheckmark.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCheckmark.setBackgroundColor(getResources().getColor(R.color.selectable_container_view_overlay));
        mCheckmark.setTypeface(FontUtils2.getIconTypeface(getContext()));
        mCheckmark.setText(getResources().getString(R.string.yssdk_checkmark_icon));
        mCheckmark.setTextColor(0xFFFFFFFF);
        mCheckmark.setGravity(Gravity.CENTER);
        mCheckmark.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.yssdk_share_bar_font_icon_size));

        this.addView(mCheckmark);

        setChecked(mChecked);
    }

    @Override
    public final void setChecked(boolean checked)
    {
        mChecked = checked;
        if (mCheckmark != null)
        {
            // The null check covers calls made before the constructor has created the overlay;
            // mChecked is still recorded in that case.
            mCheckmark.setVisibility(checked ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public final boolean isChecked()
    {
        return mChecked;
    }

    @Override
    public final void toggle()
    {
        if (mChecked)
        {
            setChecked(false);
        }
        else
        {
            setChecked(true);
        }
    }
}
