/*
 * Tile that stacks a GIF, a translucent dimming screen, two progress spinners, a centred hashtag
 * caption and a button background in one RelativeLayout. Callers show a spinner with startLoading,
 * begin the fetch with setImageByUri, then call finishLoading with the caption to stop whichever
 * spinner is visible and fade the image in if it was not visible. Drawable and scale-type calls
 * are forwarded to the inner GifImageView.
 */
package com.evvofen.android.internal.panel.ginger.objects;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.evvofen.android.internal.R;
import com.evvofen.android.internal.utils.Utils;
import com.evvofen.android.internal.utils.ViewUtils;

public class GifImageViewWithText extends RelativeLayout {
    GifImageView iImageView;
    TextView iTextView;
    View iImageViewBackground;
    View iScreenView;
    CustomViewProgressBar iLoader, iLoaderAboveImage;
    /**
     * Caption size in dp, read once from resources; setText shrinks from this base for long
     * captions and returns to it for short ones.
     */
    float iDefaultTextSize;
    Animation iAnimationFadeIn, iAnimationFadeOut;
    CircularProgressDrawable iProgressBar;

    public GifImageViewWithText(Context context) {
        super(context);

        // Both fades are set to 400 ms here and kept in fields for reuse.
        iAnimationFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        iAnimationFadeIn.setDuration(400);
        iAnimationFadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        iAnimationFadeOut.setDuration(400);

        iTextView = new TextView(context);
        iTextView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
        float titlePixels = context.getResources().getDimension(R.dimen.giphy_item_text_size);
        float titleDps = Utils.getDpsFromPixels(context, titlePixels);
        iDefaultTextSize = titleDps;
        // The unit is given explicitly as dp, matching the dp value computed from the pixel
        // dimension.
        iTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleDps);
        iTextView.setTextColor(Color.WHITE);

        iImageView = new GifImageView(context);
        iImageView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        LayoutParams params = (LayoutParams) iImageView.getLayoutParams();
        // The same params object is then given to the dimming backdrop, so both share size and
        // centring rule.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        iImageView.setLayoutParams(params);
        iImageViewBackground = new View(context);
        // The alpha byte 0x19 makes this a faint black backdrop behind the GIF.
        iImageViewBackground.setBackgroundColor(0x19000000);
        iImageViewBackground.setLayoutParams(params);

        iScreenView = new View(context);
        iScreenView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        // Half-transparent black overlay; it starts GONE and setScreenVisible switches it between
        // VISIBLE and INVISIBLE.
        iScreenView.setBackgroundColor(0x7F000000);
        iScreenView.setVisibility(GONE);


        params = (LayoutParams) iTextView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        iTextView.setLayoutParams(params);

        // Grey 30 dp spinner, visible from the start, so a new tile shows loading before any call.
        iLoader = new CustomViewProgressBar(context, true, 6, 0xFF888888);
        int pixels = Utils.getPixelsFromDps(context, 30f);
        params = new LayoutParams(
                pixels,
                pixels
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        iLoader.setLayoutParams(params);
        iLoader.setVisibility(VISIBLE);

        // Larger 40 dp spinner with its own dark backing, hidden until startLoading(false) shows
        // it.
        iLoaderAboveImage = new CustomViewProgressBar(context, true, 6, 0xFF00FF00);
        iLoaderAboveImage.setBackgroundColorForLoader(0x66000000);
        pixels = Utils.getPixelsFromDps(context, 40f);
        params = new LayoutParams(
                pixels,
                pixels
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        iLoaderAboveImage.setLayoutParams(params);
        iLoaderAboveImage.setVisibility(GONE);


        View backgroundView = new View(context);
        backgroundView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));

        Drawable backgroundDrawable = getResources()
                .getDrawable(R.drawable.btn_general_ginger);
        ViewUtils.setBackground(backgroundView, backgroundDrawable);


        // Later children draw over earlier ones, so the order runs backdrop, GIF, screen,
        // spinners, caption, with the button background last on top of everything.
        addView(iImageViewBackground);
        addView(iImageView);
        addView(iScreenView);
        addView(iLoader);
        addView(iLoaderAboveImage);
        addView(iTextView);
        addView(backgroundView);

    }

    /**
     * true shows the grey spinner and hides the 40 dp one, false does the reverse; the GIF's own
     * visibility is not changed here.
     */
    public void startLoading(boolean hideImage) {
        if (hideImage) {
            iLoaderAboveImage.setVisibility(GONE);
            iLoader.setVisibility(VISIBLE);
            iLoader.start();
        } else {
            iLoader.setVisibility(GONE);
            iLoaderAboveImage.setVisibility(VISIBLE);
            iLoaderAboveImage.start();
        }
    }

    /**
     * Defaults to the grey 30 dp spinner.
     */
    public void startLoading() {
        startLoading(true);
    }

    public void finishLoading(String aText) {
        setText(aText);

        // The fade runs only when the image was not visible, so a tile already showing its GIF
        // does not fade again.
        if (iImageView.getVisibility() != VISIBLE) {
            iImageView.startAnimation(iAnimationFadeIn);
            iImageView.setVisibility(VISIBLE);
        }

        // Each spinner is hidden and stopped only if it was visible, so a second call finds both
        // gone and only resets the text.
        if (iLoader.getVisibility() == VISIBLE) {
            iLoader.setVisibility(GONE);
            iLoader.stop();
        }

        if (iLoaderAboveImage.getVisibility() == VISIBLE) {
            iLoaderAboveImage.setVisibility(GONE);
            iLoaderAboveImage.stop();
        }
    }

    public void setImageByUri(String urlString, GifImageViewListener listener) {
        iImageView.setGifByUri(urlString,listener);
    }

    public void setScaleType(ImageView.ScaleType aSclaeType)
    {
        iImageView.setScaleType(aSclaeType);
    }

    public void setImageDrawable(Drawable aDrawable)
    {
        iImageView.setImageDrawable(aDrawable);
    }

    public Drawable getImageDrawable()
    {
        return iImageView.getDrawable();
    }

    public void setImageResource(int aResId)
    {
        iImageView.setImageResource(aResId);
    }

    public Drawable getDrawable()
    {
        return iImageView.getDrawable();
    }

    /**
     * Null or empty clears the caption; otherwise it gets a leading # and every + becomes a space,
     * e.g. funny+cat shows as #funny cat.
     */
    public void setText(String aText) {
        if (aText==null || aText.isEmpty())
            iTextView.setText("");
        else
            iTextView.setText("#" + aText.replace("+", " "));

        // The length test uses the raw argument before the # and the replacement, so
        // happy+birthday (14 chars) drops the size by 2 dp, while a null or short text restores
        // the default.
        if (aText != null && aText.length() > 11) {
            iTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iDefaultTextSize-2);
        } else {
            iTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iDefaultTextSize);
        }
    }

    public String getText()
    {
        return iTextView.getText().toString();
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the overlay keeps its place in layout.
     */
    public void setScreenVisible(boolean visible) {
        iScreenView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

}
