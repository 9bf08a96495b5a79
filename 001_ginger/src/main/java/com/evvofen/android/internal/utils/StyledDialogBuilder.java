/*
 * AlertDialog builder that replaces the standard title with a custom view. That view is a colored
 * TextView, or, with the two-argument constructor, a rounded card holding an icon beside the
 * title. setTitle builds the view immediately from the current color, bold suffix, icon and
 * useStyledTitle settings, so those must be set before setTitle. create() then applies an optional
 * minimum content height and, when a window token is given, attaches the dialog to the window that
 * owns that token.
 */
package com.evvofen.android.internal.utils;

import android.content.Context;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.evvofen.android.internal.R;

public class StyledDialogBuilder extends AlertDialog.Builder {

    private final int iTitleTextColor;

    /**
     * Read when setTitle is called: when false, titles go to the stock AlertDialog title instead
     * of the custom view.
     */
    private boolean iUseStyledTitle = true;
    private Integer iMinHeight = null;

    private IBinder iWindowToken = null;
    private String titleToBeBold;
    private int drawableRes;

    /**
     * Set only by the two-argument constructor; it selects the card layout with the icon in
     * setCustomTitle.
     */
    private boolean isNewStyle = false;

    private int iPrimaryColor;

    public StyledDialogBuilder(Context aContext) {
        super(aContext, R.style.AppAlertDialogStyle);

        iPrimaryColor = aContext.getResources().getColor(R.color.ginger_sdk_text_ginger_blue);
        iTitleTextColor = 0xFFFFFFFF;
    }

    /**
     * The card layout takes its icon from drawableRes, so setDrawableRes has to be called before
     * setTitle.
     */
    public StyledDialogBuilder(Context aContext,int style) {
        super(aContext,style);
        isNewStyle = true;

        iPrimaryColor = aContext.getResources().getColor(R.color.ginger_blue_dark);
        iTitleTextColor = 0xFFFFFFFF;
    }


    public StyledDialogBuilder useStyledTitle(boolean aUse) {
        iUseStyledTitle = aUse;
        return this;
    }

    public StyledDialogBuilder setPrimaryColor(int aPrimaryColor) {
        iPrimaryColor = aPrimaryColor;
        return this;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    @Override
    public StyledDialogBuilder setTitle(CharSequence title) {
        if (!iUseStyledTitle) {
            super.setTitle(title);

        } else {
            setCustomTitle(title);
        }
        return this;
    }

    /**
     * Resolves the string resource first, so both setTitle forms share setCustomTitle.
     */
    @Override
    public StyledDialogBuilder setTitle(int titleId) {
        if (!iUseStyledTitle) {
            super.setTitle(titleId);

        } else {
            setCustomTitle(getContext().getString(titleId));
        }
        return this;
    }

    public StyledDialogBuilder setWindowMinHeight(int aMinHeight) {
        iMinHeight = aMinHeight;
        return this;
    }

    public StyledDialogBuilder setWindowToken(IBinder aWindowToken) {
        iWindowToken = aWindowToken;
        return this;
    }

    public void setTitleToBeBold(String titleToBeBold) {
        this.titleToBeBold = titleToBeBold;
    }

    /**
     * super.create() comes first because the dialog window exists only after it; the minimum
     * height is applied to the content root.
     */
    @Override
    public AlertDialog create() {
        AlertDialog alertDialog = super.create();
        if (iMinHeight != null) {
            alertDialog.getWindow().findViewById(android.R.id.content).setMinimumHeight(iMinHeight);
        }

        // Typing the window as TYPE_APPLICATION_ATTACHED_DIALOG with the given token ties the
        // dialog to the window that owns that token.
        if (iWindowToken != null) {
            Window window = alertDialog.getWindow();
            final WindowManager.LayoutParams attrs = alertDialog.getWindow().getAttributes();
            attrs.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

            attrs.token = iWindowToken;
            window.setAttributes(attrs);
        }

        return alertDialog;
    }

    private void setCustomTitle(CharSequence aTitle) {
        // A null or empty title sets no title at all, even when a bold part is set.
        if (TextUtils.isEmpty(aTitle)) {
            return;
        }
        TextView titleTextView = new TextView(getContext());
        String boldPart = titleToBeBold == null ? "" : titleToBeBold;
        // The title is parsed as HTML, so any markup in it is interpreted; titleToBeBold is
        // appended inside <b> tags, and null becomes an empty bold run.
        titleTextView.setText(Html.fromHtml(aTitle.toString() + "<b>" +  boldPart + "</b>"));
        titleTextView.setTextColor(iTitleTextColor);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.styled_dialog_title_size));
        titleTextView.setTypeface(FontUtils.getTypefaceRobotoLight(getContext()));
        titleTextView.setBackgroundColor(iPrimaryColor);

        // Converted with getPixelsFromDps; at density 2.0 these give 48, 24, 20 and 24 pixels.
        int padLeftRight = getPixelsFromDps(getContext(),24);
        int padTopBottom = getPixelsFromDps(getContext(),12);
        int padIconTitle = getPixelsFromDps(getContext(),10);
        int padLeftIfIcon = getPixelsFromDps(getContext(),12);

        // Three times the already rounded vertical padding, e.g. 72 px at density 2.0, and used
        // only by the plain layout.
        int padTop = padTopBottom * 3 ;
        if(isNewStyle) {
            // The card layout overrides the text size set above and end-aligns the text next to
            // the icon.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.rephrasePurchaseTextSize));
            titleTextView.setGravity(Gravity.END);

            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(),drawableRes));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            LinearLayout v = new LinearLayout(getContext());

            CardView customCardView = new CardView(getContext());
            // CardView.setRadius takes pixels, so 25 is not scaled by density, unlike the 10 dp
            // side margins.
            customCardView.setRadius(25);
            LinearLayout.LayoutParams cardViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardViewLayoutParams.setMargins(getPixelsFromDps(getContext(),10), 0, getPixelsFromDps(getContext(),10), 0);

            LinearLayout cardViewLinearLayout = new LinearLayout(getContext());
            cardViewLinearLayout.setPadding(padIconTitle,padIconTitle,padLeftIfIcon,padIconTitle);
            cardViewLinearLayout.setBackgroundColor(iPrimaryColor);
            cardViewLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            cardViewLinearLayout.setGravity(Gravity.CENTER);
            cardViewLinearLayout.addView(imageView);
            cardViewLinearLayout.addView(titleTextView);
            customCardView.addView(cardViewLinearLayout);

            v.addView(customCardView, cardViewLayoutParams);
            // v is a View, so this call resolves to AlertDialog.Builder.setCustomTitle(View), not
            // back to this private CharSequence method.
            setCustomTitle(v);
        } else {
            titleTextView.setPadding(padLeftRight, padTop, padLeftRight, padTopBottom);
            setCustomTitle(titleTextView);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 24 dp at density 2.75 is 66.0 +
     * 0.5, giving 66, and 7 dp at 1.5 is 10.5 + 0.5, giving 11.
     */
    public static int getPixelsFromDps(Context aContent, float aDpUnites) {
        float density = aContent.getResources().getDisplayMetrics().density;
        int result = (int) (aDpUnites * density + 0.5f);
        return result;
    }
}
