/*
 * Formats local business data for display: price level as dollar signs, opening-hours text, open
 * or closed status, and star ratings. A rating is drawn by showing one band cut from a sprite
 * image. Both rating setters parse the rating string and hand the value to getRatingRect. That
 * method turns the value into the source rectangle that RatingView displays from the sprite.
 */
package com.yahoo.mobile.client.share.search.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.widget.TextView;

import com.yahoo.mobile.client.android.yahoosearchlibrary.R;
import com.yahoo.mobile.client.share.search.ui.view.RatingView;

public final class LocalDataUtils {

    public static String buildDollarSigns(int dollarCount) {
        String dollarSigns = "";
        // Counts above four are capped, and zero or negative counts give an empty string; for
        // example, 6 gives "$$$$".
        if (dollarCount > 4) {
            dollarCount = 4;
        }

        for (int i = 0; i < dollarCount; i++) {
            dollarSigns = dollarSigns + "$";
        }

        return dollarSigns;
    }

    /**
     * Builds formatted string of business hours: spaces around dashes, upper-case AM/PM
     * and one comma-separated entry per line.
     */
    public static String formatHours(String businessHours) {
        if (TextUtils.isEmpty(businessHours)) {
            return "";
        }

        // For example, "9am-5pm,10am-2pm" becomes "9AM - 5PM" and "10AM - 2PM" on two separate
        // lines.
        businessHours = businessHours.replace("-", " - ").replace("am", "AM").replace("pm", "PM")
                .replace(",", "\n");

        return businessHours;
    }

    public static void setYelpRating(RatingView ratingView, String rating, Context context) {
        if (rating == null) {
            return;
        }

        // A non-numeric rating makes parseFloat throw NumberFormatException; only null is screened
        // out.
        float value = Float.parseFloat(rating);
        ratingView.setBitmap(BitmapUtils.drawableToBitmap(context.getResources().getDrawable(
                R.drawable.yssdk_rating_yelp_icon)));
        ratingView.setSourceRect(getRatingRect(value, context));
    }

    /**
     * With n = rating / 0.5, top = n*padding/2 + (n-1)*star, so each half-star step moves the band
     * down by one star height plus half the padding. For rating 1.5, n is 3, so top = 1.5*padding
     * + 2*star and bottom is one star height lower. A zero rating uses top 0 instead of the
     * formula's negative value.
     */
    private static Rect getRatingRect(float rating, Context context) {
        float padding = context.getResources().getDimension(
                R.dimen.yssdk_yelp_sprite_padding);

        float top = 0;
        if (rating != 0) {
            top = ((rating / 0.5F) * padding / 2)
                    + (((rating / 0.5F)) * getStarSize(context)) - getStarSize(context);
        }
        float bottom = (top + getStarSize(context));

        // Horizontally, the band runs from the padding to the full sprite width.
        return new Rect(Math.round(padding), Math.round(top), Math.round(context.getResources()
                .getDimension(R.dimen.yssdk_yelp_sprite_width)), Math.round(bottom));
    }

    private static float getStarSize(Context context) {
        return context.getResources().getDimension(R.dimen.yssdk_yelp_sprite_star_size);
    }

    public static void setYahooRating(RatingView ratingView, String rating, Context context) {
        if (rating == null) {
            return;
        }

        float value = Float.parseFloat(rating);
        ratingView.setBitmap(BitmapUtils.drawableToBitmap(context.getResources().getDrawable(
                R.drawable.yssdk_rating_yahoo_icon)));
        ratingView.setSourceRect(getRatingRect(value, context));
    }

    /**
     * status must not be null. Open and 24hrs show the open text in green and closed shows the
     * closed text in red. Any other value clears the text and keeps the current color.
     */
    public static void setOpenStatus(TextView tv, String status, Context context) {
        String statusText = "";
        if (status.equalsIgnoreCase("open") || status.equalsIgnoreCase("24hrs")) {
            tv.setTextColor(context.getResources().getColor(R.color.yssdk_local_green));
            statusText = context.getResources().getString(R.string.yssdk_open);
        } else if (status.equalsIgnoreCase("closed")) {
            tv.setTextColor(context.getResources().getColor(R.color.yssdk_local_red));
            statusText = context.getResources().getString(R.string.yssdk_local_closed);
        }
        tv.setText(statusText);
    }

}
