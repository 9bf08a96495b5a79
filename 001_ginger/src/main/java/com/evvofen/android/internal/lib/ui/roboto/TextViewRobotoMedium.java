/*
 * TextView that applies Roboto Medium from FontUtils in place of any typeface or style requested
 * through setTypeface. The layout editor preview keeps the requested face. Every constructor calls
 * Utils.fixLollipopButtons on the new view.
 */
package com.evvofen.android.internal.lib.ui.roboto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evvofen.android.internal.utils.FontUtils;
import com.evvofen.android.internal.utils.Utils;

public class TextViewRobotoMedium extends TextView {

    public TextViewRobotoMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Utils.fixLollipopButtons(this);
    }

    public TextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        Utils.fixLollipopButtons(this);
    }

    public TextViewRobotoMedium(Context context) {
        super(context);
        Utils.fixLollipopButtons(this);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        if (isInEditMode()) {
            super.setTypeface(tf, style);
            return;
        }
        // No style is passed here, so a bold or italic request leaves the Medium face unchanged.
        super.setTypeface(getCustomTypeface());
    }

    private Typeface getCustomTypeface() {
        return FontUtils.getTypefaceRobotoMedium(getContext());
    }

}
