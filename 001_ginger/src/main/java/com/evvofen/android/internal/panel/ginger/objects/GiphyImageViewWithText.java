/*
 * Builds a grid tile from code-created child views: a tinted backdrop, a GiphyImageView, a dimming
 * screen, two spinners, a caption and a pressed-state background. The spinners and image move
 * through a fixed cycle. startLoading shows one spinner, and finishLoading sets the caption, fades
 * the image in if it was hidden, and stops whichever spinners are visible. Image-related calls are
 * passed to the inner GiphyImageView.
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

import java.io.IOException;

public class GiphyImageViewWithText extends RelativeLayout {

    GiphyImageView iImageView;
    TextView iTextView;
    Animation iAnimationFadeIn, iAnimationFadeOut;
    CustomViewProgressBar iLoader;
    CustomViewProgressBar iLoaderAboveImage;
    View iScreenView;
    float iDefaultTextSize;
    View iImageViewBackground;

    CircularProgressDrawable iProgressBar;

    public GiphyImageViewWithText(Context context) {
        super(context);
        // Both fades last 400 ms and are reused each time the image reappears.
        iAnimationFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        iAnimationFadeIn.setDuration(400);
        iAnimationFadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        iAnimationFadeOut.setDuration(400);

        iTextView = new TextView(context);
        iTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // The dimension resource is read in pixels and converted to dp, because every setTextSize
        // call here uses COMPLEX_UNIT_DIP; setText shrinks text relative to this stored value.
        iDefaultTextSize = Utils.getDpsFromPixels(context, context.getResources().getDimension(R.dimen.giphy_item_text_size));
        iTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iDefaultTextSize);
        iTextView.setTextColor(Color.WHITE);

        iImageView = new GiphyImageView(context);
        iImageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The same LayoutParams object is later given to iImageViewBackground, so the backdrop
        // fills exactly the area the image fills.
        LayoutParams imageParams = (LayoutParams) iImageView.getLayoutParams();
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        iImageView.setLayoutParams(imageParams);

        iImageViewBackground = new View(context);
        // ARGB black at alpha 0x19, a faint tint shown behind the image.
        iImageViewBackground.setBackgroundColor(0x19000000);
        iImageViewBackground.setLayoutParams(imageParams);

        iScreenView = new View(context);
        iScreenView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Black at alpha 0x7f, about half opacity; it stays GONE until setScreenVisible is called.
        iScreenView.setBackgroundColor(0x7f000000);
        iScreenView.setVisibility(GONE);

        LayoutParams textParams = (LayoutParams) iTextView.getLayoutParams();
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        iTextView.setLayoutParams(textParams);

        // The 30 dp gray spinner is visible from the start, so a new tile shows as loading before
        // any startLoading call.
        iLoader = new CustomViewProgressBar(context, true, 6, Color.GRAY);
        int dp = Utils.getPixelsFromDps(context, 30);
        LayoutParams loaderParams = new RelativeLayout.LayoutParams(dp, dp);
        loaderParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        iLoader.setLayoutParams(loaderParams);
        iLoader.setVisibility(VISIBLE);

        // The 40 dp green spinner has its own dark background so it stays readable over an image;
        // it starts hidden.
        iLoaderAboveImage = new CustomViewProgressBar(context, true, 6, Color.GREEN);
        iLoaderAboveImage.setBackgroundColorForLoader(0x66000000);
        dp = Utils.getPixelsFromDps(context, 40);
        loaderParams = new RelativeLayout.LayoutParams(dp, dp);
        loaderParams.addRule(RelativeLayout.CENTER_IN_PARENT, TRUE);
        iLoaderAboveImage.setLayoutParams(loaderParams);
        iLoaderAboveImage.setVisibility(GONE);

        View background = new View(context);
        background.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ViewUtils.setBackground(background, this.getResources().getDrawable(R.drawable.btn_general_ginger));

        // Children are drawn in the order they are added, so the caption sits above the spinners,
        // and the pressed-state background, added last, covers everything.
        addView(iImageViewBackground);
        addView(iImageView);
        addView(iScreenView);
        addView(iLoader);
        addView(iLoaderAboveImage);
        addView(iTextView);
        addView(background);
    }

    // A centered loader hides the image; otherwise a loader is shown above the current image
    public void startLoading(boolean aCenteredLoader) {
        if (aCenteredLoader) {
            iImageView.setVisibility(GONE);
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
     * Defaults to the centered spinner, which also hides the image.
     */
    public void startLoading() {

        startLoading(true);
    }

    public void finishLoading(String aText) {

        setText(aText);

        // The fade runs only when the image was hidden, as after startLoading(true); after
        // startLoading(false) the image stays visible and appears without animation.
        if (iImageView.getVisibility() != VISIBLE) {
            iImageView.startAnimation(iAnimationFadeIn);
            iImageView.setVisibility(VISIBLE);
        }

        // Only a visible spinner is hidden and stopped, so calling this twice is harmless.
        if (iLoader.getVisibility() == VISIBLE) {
            iLoader.setVisibility(GONE);
            iLoader.stop();
        }

        if (iLoaderAboveImage.getVisibility() == VISIBLE) {
            iLoaderAboveImage.setVisibility(GONE);
            iLoaderAboveImage.stop();
        }
    }

    public void setImageByData(byte[] aGifData) throws OutOfMemoryError, IOException {
        iImageView.setImageByData(aGifData);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        iImageView.setScaleType(scaleType);
    }

    public void setImageDrawable(Drawable aDrawable) {
        iImageView.setImageDrawable(aDrawable);
    }

    public Drawable getImageDrawable(){
        return iImageView.getDrawable();
    }

    public void setImageResource(int aResId) {
        iImageView.setImageResource(aResId);
    }

    public Drawable getDrawable() {
        return iImageView.getDrawable();
    }

    public void setText(String aText) {
        // A null or empty caption becomes an empty string; otherwise "+" is replaced by a space
        // and "#" is prefixed, so "funny+cats" becomes "#funny cats".
        if (null == aText || aText.isEmpty()) {
            iTextView.setText("");
        } else {
            iTextView.setText("#" + aText.replace("+", " "));
        }

        // Length is measured on the raw argument before "#" is added. For example, "funny+cats"
        // (10 characters) keeps the default size, while "happy+birthday" (14) is shown 2 dp
        // smaller.
        if (aText != null && aText.length() > 11) {
            iTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iDefaultTextSize - 2);
        } else {
            iTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iDefaultTextSize);
        }
    }

    public String getText() {

        return iTextView.getText().toString();
    }

    public void setScreenVisible(boolean isVisible) {

        // Hiding uses INVISIBLE rather than the initial GONE; either way the view is not drawn.
        iScreenView.setVisibility(isVisible ? VISIBLE : INVISIBLE);
    }

    /**
     * Only the field is swapped. Later calls act on the given view, while the view added in the
     * constructor stays in this layout.
     */
    public void setGiphyImageView(GiphyImageView aGiphyImageView) {

        iImageView = aGiphyImageView;
    }

    public GiphyImageView getGiphyImageView() {

        return iImageView;
    }

}
